/*
 * Sends reading events from the app to the CeleraOne connector SDK and keeps the connector's
 * identifiers in C1Preferences. A single lazily created instance starts a background download of a
 * JSON channel list and registers the device for the configured service while it is being built.
 * Each track method builds an array of TrackEntity.Event values and passes it to the private track
 * method, which submits it through the connector. The array holds a session id from C1Preferences,
 * a content id path, the catalog number as CMS id, a document type, a channel and a page label. A
 * successful submit writes the connector's tracking id, user id, status and product ids back to
 * preferences, and applicationStopped flushes events the connector still holds.
 */
package de.jalderel.areader.tracker;

import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.celeraone.connector.sdk.C1Connector;
import com.celeraone.connector.sdk.datamodel.responses.C1ConnectorFlushEventsResponse;
import com.celeraone.connector.sdk.datamodel.responses.C1ConnectorTrackingIdResponse;
import com.celeraone.connector.sdk.exception.PreferencesException;
import com.celeraone.connector.sdk.model.entity.TrackEntity;
import com.celeraone.connector.sdk.remoting.ApiResponseStatus;
import com.celeraone.connector.sdk.remoting.WebServiceCallback;
import com.velrotor.reader.Application;
import com.velrotor.reader.base.AppResources;
import com.velrotor.reader.base.database.DatabaseHelper;
import com.velrotor.reader.base.model.Ad;
import com.velrotor.reader.base.model.Article;
import com.velrotor.reader.base.model.Catalog;
import com.velrotor.reader.base.model.Category;
import com.velrotor.reader.base.model.Enrichment;
import com.velrotor.reader.base.model.Section;
import com.velrotor.reader.base.network.URLHelper;
import com.velrotor.reader.base.tracking.AbstractTracker;
import com.velrotor.reader.base.utils.ArticleDataHolder;
import com.velrotor.reader.base.utils.DateHelper;
import com.velrotor.reader.base.utils.L;
import com.velrotor.reader.ui.c1.CustomC1Connector;
import com.velrotor.reader.utilities.C1Preferences;

import de.nnn.areader.R;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Keep
public class CeleraOneTracker extends AbstractTracker {

    /**
     * Log tag used both by this class and by the nested ChannelJsonTask, which can reach it
     * because it is static.
     */
    private static String TAG = CeleraOneTracker.class.getSimpleName();
    /**
     * The one instance handed out by getInstance; null until the first call.
     */
    private static CeleraOneTracker sTracker;
    /**
     * Shared connector from CustomC1Connector; every send and the flush in applicationStopped go
     * through it, and both return early while it is null.
     */
    private C1Connector connector;
    /**
     * App resources captured once at construction, used to read the service id and base URL
     * strings.
     */
    private final AppResources resources;

    /**
     * Download task started in the constructor; trackEngagementStart and trackPage ask it for
     * channel ids, and it answers with an empty string until the download has finished and parsed.
     */
    private ChannelJsonTask channelJson;

    /**
     * Preference store that supplies the session id for each event and receives the identifiers
     * saved after a successful send.
     */
    private C1Preferences c1Pref = C1Preferences.Companion.instance();

    /**
     * Private, so instances come only from getInstance. The channel download is started before
     * registration, so both run in parallel; registration results are not acted on, and a
     * PreferencesException from the call is only printed.
     */
    private CeleraOneTracker() {

        Application.getAppContext();
        resources = Application.getVR();
        connector = CustomC1Connector.Companion.getInstance();

        AppResources vr = Application.getVR();
        channelJson = new ChannelJsonTask();
        // An AsyncTask object can be executed only once, and this one lives as long as the
        // singleton, so the channel list is fetched once per process.
        channelJson.execute();

        try {
            connector.registerDeviceForService(vr.getString(R.string.celera_one_service_id), new WebServiceCallback<C1ConnectorTrackingIdResponse>() {
                @Override
                public void onSuccess(ApiResponseStatus apiResponseStatus, final C1ConnectorTrackingIdResponse response) {
                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onFailure(Exception e) {

                }
            });

        } catch (PreferencesException e) {
            e.printStackTrace();
        }
    }

    /**
     * Submits one event array for the configured service id. Does nothing while the connector is
     * null, and any exception thrown by trackEvent is logged instead of reaching the caller.
     */
    private void track(TrackEntity.Event[] events) {

        if (connector == null) return;

        try {
            connector.trackEvent(
                    resources.getString(R.string.celera_one_service_id),
                    events,
                    new WebServiceCallback<C1ConnectorFlushEventsResponse>() {
                        @Override
                        public void onSuccess(ApiResponseStatus apiResponseStatus, C1ConnectorFlushEventsResponse response) {
                            L.d("Tracking", " Success " +apiResponseStatus.toString());

                            // On success the connector's current tracking and user ids are stored
                            // with the response status and product ids; Arrays.toString turns ids
                            // {"a","b"} into "[a, b]" and a null array into "null".
                            saveDataForSnowPlow(
                                    connector.getTrackingId(),
                                    connector.getUserId(),
                                    response.getStatus(),
                                    Arrays.toString(response.getProduct_ids())
                            );

                        }

                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onFailure(Exception e) {
                            // A failed send is only logged; track does not retry it.
                            L.d("Tracking", "Failure "+e.getMessage());
                        }
                    }
            );

        } catch (Exception e) {
            L.e(TAG, e.getMessage(), e);
        }


    }

    /**
     * Creates the tracker on the first call and returns that same object afterwards, so the first
     * call also triggers the channel download and device registration.
     */
    public static CeleraOneTracker getInstance() {
        if (sTracker == null) {
            sTracker = new CeleraOneTracker();
        }
        return sTracker;
    }

    @Override
    public void applicationStopped(long duration) {


        if (connector == null) return;

        // Flushes only when getTrackEventBatch reports more than zero, so no request is sent when
        // it reports zero; a PreferencesException is printed and the flush skipped.
        if (connector.getTrackEventBatch() > 0){

            try {

                connector.flushTrackingEvents(
                        resources.getString(R.string.celera_one_service_id),
                        new WebServiceCallback<C1ConnectorFlushEventsResponse>() {
                    @Override
                    public void onSuccess(ApiResponseStatus apiResponseStatus, C1ConnectorFlushEventsResponse response) {


                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onFailure(Exception e) {

                    }
                });
            } catch (PreferencesException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reports an interstitial ad impression; with a null catalog nothing is sent. The content id
     * ends in /impression, and the URL label adds section number and page, e.g. page 14 in the
     * second section of catalog X gives Page.<dd.MM.yyyy>.X.2.14.
     */
    @Override
    public void trackAd(Catalog catalog, Ad ad, Article article, int page) {
        String sessionId = c1Pref.getC1SessionServiceId();

        if (catalog!= null) {


            TrackEntity.Event[] events = {
                    TrackEntity.Event.SERVICE_ID.initValue(resources.getString(R.string.celera_one_service_id)),
                    TrackEntity.Event.SESSION_ID.initValue(sessionId),
                    TrackEntity.Event.ACTION.initValue("pageview"),
                    TrackEntity.Event.CONTENT_ID.initValue(String.format(Locale.getDefault(),
                            "publication/interstitial/%s/%s/%s/%s/impression",
                            catalog.getCustomer(), catalog.getFolderId(), adjustTitle(catalog.getTitle()), ad.getName())),
                    TrackEntity.Event.CMS_ID.initValue(String.valueOf(catalog.getCatalog())),
                    TrackEntity.Event.DOC_TYPE.initValue("interstitial"),
                    TrackEntity.Event.ORIGIN.initValue("app"),
                    TrackEntity.Event.CHANNEL.initValue("app_003"),
                    TrackEntity.Event.URL.initValue(String.format("Page.%1$s.%2$s.%3$s.%4$s",
                            formatDate(catalog.getPublished()), catalog.getNameOfCatalog(), getSectionNumber(page), page)),
            };

            track(events);

        }
    }

    /**
     * Sends the same fields as trackAd except that the content id ends in /click and the URL label
     * holds only the formatted publication date and catalog name.
     */
    @Override
    public void trackAdClicked(@Nullable Catalog catalog, Ad ad, @Nullable Article article, long durationMillisection) {
        String sessionId = c1Pref.getC1SessionServiceId();
        if (catalog!= null) {


            TrackEntity.Event[] events = {
                    TrackEntity.Event.SERVICE_ID.initValue(resources.getString(R.string.celera_one_service_id)),
                    TrackEntity.Event.SESSION_ID.initValue(sessionId),
                    TrackEntity.Event.ACTION.initValue("pageview"),
                    TrackEntity.Event.CONTENT_ID.initValue(String.format(Locale.getDefault(),
                            "publication/interstitial/%s/%s/%s/%s/click",
                            catalog.getCustomer(), catalog.getFolderId(), adjustTitle(catalog.getTitle()), ad.getName())),
                    TrackEntity.Event.CMS_ID.initValue(String.valueOf(catalog.getCatalog())),
                    TrackEntity.Event.DOC_TYPE.initValue("interstitial"),
                    TrackEntity.Event.ORIGIN.initValue("app"),
                    TrackEntity.Event.CHANNEL.initValue("app_003"),
                    TrackEntity.Event.URL.initValue(String.format("Page.%1$s.%2$s",
                            formatDate(catalog.getPublished()), catalog.getNameOfCatalog())),
            };

            track(events);

        }

    }

    /**
     * Reports a publication download on a fixed channel. The catalog is dereferenced without a
     * null check, so callers must pass one. This URL label uses the numeric catalog id instead of
     * the date, e.g. catalog 512 named X gives page.512.X.
     */
    @Override
    public void trackDownload(Catalog catalog, String title, boolean free) {

        String sessionId = c1Pref.getC1SessionServiceId();
        TrackEntity.Event[] events = {
                TrackEntity.Event.SERVICE_ID.initValue(resources.getString(R.string.celera_one_service_id)),
                TrackEntity.Event.SESSION_ID.initValue(sessionId),
                TrackEntity.Event.ACTION.initValue("pageview"),
                TrackEntity.Event.CONTENT_ID.initValue(String.format(Locale.getDefault(),
                        "publication/download/%s/%s/%s",
                        catalog.getCustomer(), catalog.getFolderId(), adjustTitle(catalog.getTitle()))),
                TrackEntity.Event.CMS_ID.initValue(String.valueOf(catalog.getCatalog())),
                TrackEntity.Event.DOC_TYPE.initValue("publication"),
                TrackEntity.Event.ORIGIN.initValue("app"),
                TrackEntity.Event.CHANNEL.initValue("app_001"),
                TrackEntity.Event.URL.initValue(String.format(Locale.getDefault(),
                        "page.%1$d.%2$s",
                        catalog.getCatalog(), catalog.getNameOfCatalog())),
        };

        track(events);
    }

    /**
     * Reports an article view. The channel is looked up by the article's category name, so before
     * the list loads, or with no matching record, CHANNEL is an empty string. The content id
     * appends the article's external id and raw title; the article title is not passed through
     * adjustTitle, so its spaces stay.
     */
    @Override
    public void trackEngagementStart(String orientation, Catalog catalog, Article article, ZoomMethod zoomMethod) {

        AppResources vr = Application.getVR();

        String channel_id = channelJson.getChannelId(article.getCategoryName());
        String sessionId = c1Pref.getC1SessionServiceId();

        TrackEntity.Event[] events = {
                TrackEntity.Event.SERVICE_ID.initValue(vr.getString(R.string.celera_one_service_id)),
                TrackEntity.Event.SESSION_ID.initValue(sessionId),
                TrackEntity.Event.ACTION.initValue("pageview"),
                TrackEntity.Event.CONTENT_ID.initValue(String.format(Locale.getDefault(),
                        "publication/articleview/%s/%s/%s/%s/%s",
                        catalog.getCustomer(), catalog.getFolderId(), adjustTitle(catalog.getTitle()), article.getExternalId(), article.getTitle())),
                TrackEntity.Event.CMS_ID.initValue(String.valueOf(catalog.getCatalog())),
                TrackEntity.Event.DOC_TYPE.initValue("article"),
                TrackEntity.Event.CHANNEL.initValue(channel_id),
                TrackEntity.Event.ORIGIN.initValue("app"),
                TrackEntity.Event.URL.initValue(String.format(Locale.getDefault(),
                        "Page.%1$s.%2$s.%3$d.%4$d",
                        formatDate(catalog.getPublished()), catalog.getNameOfCatalog(), getSectionNumber(article.getPage()), article.getPage())),
        };

        track(events);

    }

    /**
     * Reports an external hotspot impression; section number and page come from the enrichment's
     * page, and the enrichment URL becomes the path segment before /impression. Nothing is sent
     * for a null catalog.
     */
    @Override
    public void trackHotspot(Catalog catalog, Enrichment enrichment) {

        String sessionId = c1Pref.getC1SessionServiceId();

        if (catalog!= null){

            TrackEntity.Event[] events = {
                    TrackEntity.Event.SERVICE_ID.initValue(resources.getString(R.string.celera_one_service_id)),
                    TrackEntity.Event.SESSION_ID.initValue(sessionId),
                    TrackEntity.Event.ACTION.initValue("pageview"),
                    TrackEntity.Event.CONTENT_ID.initValue(String.format(Locale.getDefault(),
                            "publication/external_hotspot/%s/%s/%s/%d/%d/%s/impression",
                            catalog.getCustomer(), catalog.getFolderId(), adjustTitle(catalog.getTitle()), getSectionNumber(enrichment.getPage()), enrichment.getPage(), enrichment.getUrl())),
                    TrackEntity.Event.URL.initValue(resources.getString(R.string.celera_one_base_url)),
                    TrackEntity.Event.CMS_ID.initValue(String.valueOf(catalog.getCatalog())),
                    TrackEntity.Event.DOC_TYPE.initValue("external_hotspot"),
                    TrackEntity.Event.CHANNEL.initValue("app_004"),
                    TrackEntity.Event.ORIGIN.initValue("app"),
                    TrackEntity.Event.URL.initValue(String.format(Locale.getDefault(),
                            "Page.%1$s.%2$s.%3$d.%4$d",
                            formatDate(catalog.getPublished()), catalog.getNameOfCatalog(), getSectionNumber(enrichment.getPage()), enrichment.getPage())),
            };

            track(events);
        }

    }

    /**
     * Mirrors trackHotspot with /click as the final segment, using the same getSectionNumber
     * lookup on the enrichment's page.
     */
    @Override
    public void trackHotspotClicked(@Nullable Catalog catalog, Enrichment enrichment) {

        String sessionId = c1Pref.getC1SessionServiceId();

        if (catalog!= null){

            TrackEntity.Event[] events = {
                    TrackEntity.Event.SERVICE_ID.initValue(resources.getString(R.string.celera_one_service_id)),
                    TrackEntity.Event.SESSION_ID.initValue(sessionId),
                    TrackEntity.Event.ACTION.initValue("pageview"),
                    TrackEntity.Event.CONTENT_ID.initValue(String.format(Locale.getDefault(),
                            "publication/external_hotspot/%s/%s/%s/%d/%d/%s/click",
                            catalog.getCustomer(), catalog.getFolderId(), adjustTitle(catalog.getTitle()), getSectionNumber(enrichment.getPage()), enrichment.getPage(), enrichment.getUrl())),
                    TrackEntity.Event.URL.initValue(resources.getString(R.string.celera_one_base_url)),
                    TrackEntity.Event.CMS_ID.initValue(String.valueOf(catalog.getCatalog())),
                    TrackEntity.Event.DOC_TYPE.initValue("external_hotspot"),
                    TrackEntity.Event.CHANNEL.initValue("app_004"),
                    TrackEntity.Event.ORIGIN.initValue("app"),
                    TrackEntity.Event.URL.initValue(String.format(Locale.getDefault(),
                            "Page.%1$s.%2$s.%3$d.%4$d",
                            formatDate(catalog.getPublished()), catalog.getNameOfCatalog(), getSectionNumber(enrichment.getPage()), enrichment.getPage())),
            };

            track(events);
        }

    }


    /**
     * Reports a page view. The category covering the page is looked up in the database and its
     * name selects the channel; a page with no category uses an empty name, which matches only a
     * channel record whose xml_name is empty and otherwise yields an empty channel.
     */
    @Override
    public void trackPage(Catalog catalog, Section section, int page) {

        AppResources vr = Application.getVR();
        String sessionId = c1Pref.getC1SessionServiceId();

        Category category = DatabaseHelper.getDatabaseHelper().getCategoryByPage(catalog, page);
        String categoryName = category != null ? category.getName() : "";
        String channel_id = channelJson.getChannelId(categoryName);
        // Computed once and reused in both the content id and the URL label so the two always
        // agree; e.g. customer cust, folder 7, title Daily News, page 14 in section 2 gives
        // publication/pageview/cust/7/Daily_News/2/14.
        int sectionNumber = getSectionNumber(page);

        TrackEntity.Event[] events = {
                TrackEntity.Event.SERVICE_ID.initValue(vr.getString(R.string.celera_one_service_id)),
                TrackEntity.Event.SESSION_ID.initValue(sessionId),
                TrackEntity.Event.ACTION.initValue("pageview"),
                TrackEntity.Event.CONTENT_ID.initValue(String.format(Locale.getDefault(),
                        "publication/pageview/%s/%s/%s/%d/%d",
                        catalog.getCustomer(), catalog.getFolderId(), adjustTitle(catalog.getTitle()), sectionNumber, page)),
                TrackEntity.Event.CMS_ID.initValue(String.valueOf(catalog.getCatalog())),
                TrackEntity.Event.DOC_TYPE.initValue("page"),
                TrackEntity.Event.CHANNEL.initValue(channel_id),
                TrackEntity.Event.ORIGIN.initValue("app"),
                TrackEntity.Event.URL.initValue(String.format(Locale.getDefault(),
                        "Page.%1$s.%2$s.%3$d.%4$d",
                        formatDate(catalog.getPublished()), catalog.getNameOfCatalog(), sectionNumber, page)),
        };

        track(events);

    }

    /**
     * Reports that a publication was opened on a fixed channel; the URL label is
     * page.<dd.MM.yyyy>.<name> with a lowercase prefix, and the catalog must not be null.
     */
    public void trackPublicationOpening(Catalog catalog) {

        String sessionId = c1Pref.getC1SessionServiceId();
        TrackEntity.Event[] events = {
                TrackEntity.Event.SERVICE_ID.initValue(resources.getString(R.string.celera_one_service_id)),
                TrackEntity.Event.SESSION_ID.initValue(sessionId),
                TrackEntity.Event.ACTION.initValue("pageview"),
                TrackEntity.Event.CONTENT_ID.initValue(String.format(Locale.getDefault(),
                        "publication/publication/%s/%s/%s",
                        catalog.getCustomer(), catalog.getFolderId(), adjustTitle(catalog.getTitle()))),
                TrackEntity.Event.CMS_ID.initValue(String.valueOf(catalog.getCatalog())),
                TrackEntity.Event.DOC_TYPE.initValue("publication"),
                TrackEntity.Event.ORIGIN.initValue("app"),
                TrackEntity.Event.CHANNEL.initValue("app_002"),
                TrackEntity.Event.URL.initValue(String.format(Locale.getDefault(),
                        "page.%1$s.%2$s",
                        formatDate(catalog.getPublished()),
                        catalog.getNameOfCatalog())),
        };

        track(events);
    }

    /**
     * Reports a search with the action text and the raw search term. The URL label joins the term
     * and the result count, e.g. term news with 3 results gives Page.news.3.
     */
    @Override
    public void trackSearch(Catalog catalog, String searchString, Action action, int resultsCount) {

        AppResources vr = Application.getVR();
        String sessionId = c1Pref.getC1SessionServiceId();

        String contentID = "";
        String cmsID = "";

        // With a catalog the content id carries the catalog path and CMS_ID its number; without
        // one the content id is publication/search/<action>/<term> and CMS_ID is sent as an empty
        // string.
        if (catalog!= null) {
            contentID = String.format(Locale.getDefault(),
                    "publication/search/%s/%s/%s/%s/%s",
                    catalog.getCustomer(), catalog.getFolderId(), adjustTitle(catalog.getTitle()), action.getText(), searchString);
            cmsID = String.valueOf(catalog.getCatalog());

        } else {
            contentID = String.format(Locale.getDefault(),
                    "publication/search/%s/%s",
                    action.getText(), searchString);
        }
        TrackEntity.Event[] events = {
                TrackEntity.Event.SERVICE_ID.initValue(vr.getString(R.string.celera_one_service_id)),
                TrackEntity.Event.SESSION_ID.initValue(sessionId),
                TrackEntity.Event.ACTION.initValue("pageview"),
                TrackEntity.Event.CONTENT_ID.initValue(contentID),
                TrackEntity.Event.CMS_ID.initValue(cmsID),
                TrackEntity.Event.DOC_TYPE.initValue("search"),
                TrackEntity.Event.CHANNEL.initValue("17"),
                TrackEntity.Event.ORIGIN.initValue("app"),
                TrackEntity.Event.URL.initValue(String.format(Locale.getDefault(),
                        "Page.%1$s.%2$d",
                        searchString, resultsCount)),


        };


        track(events);
    }

    /**
     * Downloads the channel list off the main thread and keeps it as a JSONArray for getChannelId;
     * being static, it touches no tracker state except TAG.
     */
    private static class ChannelJsonTask extends AsyncTask<Void, Void, String> {

        /**
         * Stays null until onPostExecute parses a non-empty body, and stays null if parsing fails,
         * in which case every lookup returns an empty string.
         */
        private JSONArray channels = null;

        @Override
        protected String doInBackground(Void... params) {

            // Returns the response body text, or null on any exception. The finally block always
            // tries to close the response; if closing throws, its return null replaces a body
            // already read.
            Response response = null;
            try {
                String json_url = Application.getVR().getString(R.string.channel_json_url);
                response = URLHelper.getHttpResponse(json_url);

                return response.body().string();

            } catch (Exception e) {
                L.e(TAG, e.getMessage(), e);
                return null;

            } finally {
                try {
                    URLHelper.closeResponse(response);
                } catch (Exception e) {
                    L.e(TAG, e.getMessage(), e);
                    return null;
                }
            }
        }

        // Looks up the channel id for a category name in the loaded channel list
        String getChannelId(String xmlName) {
            String cId = "";

            if (channels != null) {
                try {
                    // Returns the channel_id of the first record whose xml_name equals the name
                    // exactly, case included. A record missing either key throws JSONException,
                    // which is logged and ends the search with an empty string, so later records
                    // are not checked.
                    for (int i = 0; i < channels.length(); i++) {
                        JSONObject record = channels.getJSONObject(i);
                        if (record.getString("xml_name").equals(xmlName)) {
                            return record.getString("channel_id");
                        }
                    }
                } catch (JSONException e) {
                    L.e(TAG, e.getMessage(), e);
                }
            }
            return cId;
        }

        /**
         * Runs on the main thread after the download; null or empty text leaves channels null, and
         * invalid JSON is logged and also leaves it null.
         */
        @Override
        protected void onPostExecute(String json) {
            if (!TextUtils.isEmpty(json)) {
                try {
                    channels = new JSONArray(json);
                } catch (JSONException e) {
                    L.e(TAG, e.getMessage(), e);
                }
            }
        }
    }

    /**
     * Turns a page into a 1-based position in the section list held by ArticleDataHolder. If the
     * page lies in the third section (index 2) the result is 3; a missing list or no section
     * containing the page gives 1.
     */
    private int getSectionNumber(int page) {
        List<Section> sections = ArticleDataHolder.getInstance().getSections();
        Section sectionWithPage = Section.getSectionWithPage(sections, page);
        int sectionNumber = 1;
        if (sections != null && sectionWithPage != null) {
            sectionNumber += sections.indexOf(sectionWithPage);
        }

        return sectionNumber;
    }

    /**
     * Stores the four values from a successful send in C1Preferences, overwriting what the
     * previous send stored.
     */
    private void saveDataForSnowPlow(
            String trackingId,
            String sso_id,
            String metered,
            String product_ids
    ) {

        c1Pref.setC1TrackingId(trackingId);
        c1Pref.setC1SsoId(sso_id);
        c1Pref.setC1MeterStatus(metered);
        c1Pref.setC1ProductIds(product_ids);

    }

    /**
     * Reformats a yyyy-MM-dd publication date into dd.MM.yyyy for the page labels.
     */
    private String formatDate(String date) {
        return DateHelper.formatDate(date, "yyyy-MM-dd", "dd.MM.yyyy");
    }

    private String adjustTitle(String title) {
        // Replaces every space with an underscore so the title forms one path segment, e.g. Daily
        // News becomes Daily_News; a null title becomes an empty string.
        return title != null ? title.replaceAll(" ", "_") : "";
    }
}
