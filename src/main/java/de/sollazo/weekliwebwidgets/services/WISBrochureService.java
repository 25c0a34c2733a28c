/*
 * Offers brochure features: listing brochures stored offline, deleting one, showing a stored one
 * in a WebView, and building a loader for a widget or kiosk page. getInstance sets a static
 * product type to the brochure type before returning a new service, and the static
 * WISProductServices calls receive that type to find stored documents. The inner BrochureWebView
 * is configured through chained setters. Its execute method then checks those settings, builds a
 * product document, asks WISProductServices for a URL and loads it through WISWebView, routing the
 * page's close and open requests back to the activity.
 */
package de.sollazo.weekliwebwidgets.services;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import de.sollazo.weekliwebwidgets.download.WISDocumentBrowserConf;
import de.sollazo.weekliwebwidgets.webViews.WISWebDocumentBrowser;
import de.sollazo.weekliwebwidgets.webViews.WISWebView;

import java.util.ArrayList;

public class WISBrochureService {

    /**
     * Static and shared by every instance; it is assigned in getInstance, so a service created
     * without getInstance sees it unset unless an earlier call set it.
     */
    private static WISDefinitions.ProductType productType;

    public static WISBrochureService getInstance(){
        productType = WISDefinitions.ProductType.WISProductTypeBrochure;
        return new WISBrochureService();
    }

    /**
     * Shows a previously downloaded brochure in the given WebView, by passing the
     * location of its HTML document to the web document browser.
     *
     * @param activity   the parent activity
     * @param webView    a WebView object preferable defined in a XML layout file. The WebView will
     *                   be filled with the brochure previously downloaded
     * @param documentId the index of the brochure in the list of brochure documents
     */
    public void documentWebView(@NonNull FragmentActivity activity, @NonNull WebView webView, int documentId) {
        // Takes the entry at documentId from the stored brochure list and casts it; a null entry
        // ends the call with nothing shown.
        WISBrochureDocument document = (WISBrochureDocument) WISProductServices.getProductDocument(activity, productType).get(documentId);
        if (document == null) return;

        WISWebDocumentBrowser.getInstance()
                .activity(activity)
                .webView(webView)
                .url(document.getHtmlLocation())
                .start();
    }

    /**
     * This method lists the brochures previously downloaded.
     * @param context the parent context
     * @return ArrayList object containing the previous list of downloaded brochures
     */
    public ArrayList<WISBrochureDocument> offlineDocuments(@NonNull Context context) {
        ArrayList<WISBrochureDocument> brochureList = new ArrayList<>();
        // Casts each stored object to a brochure document and copies it into a fresh list, so the
        // caller gets a typed ArrayList.
        for (Object object: WISProductServices.offlineDocument(context, productType)) {
            WISBrochureDocument brochure = (WISBrochureDocument) object;
            brochureList.add(brochure);
        }

        return brochureList;
    }

    public BrochureWebView kiosk() {
        return new BrochureWebView(2);
    }

    /**
     * Passes the brochure type directly rather than the static field, so this works even if
     * getInstance was never called.
     */
    public void removeOfflineDocument(@NonNull Context context, int documentId) {
        WISProductServices.deleteProduct(context, WISDefinitions.ProductType.WISProductTypeBrochure, documentId);
    }

    public BrochureWebView widget() {
        return new BrochureWebView(1);
    }

    /**
     * Chained builder: call activity, attrFromQueryString and webView (for the widget also
     * region), optionally slotKey and documentBrowserConf, then execute.
     */
    public class BrochureWebView extends WISProductServices {

        public static final String LOG = "WISBrochureProduct";

        /**
         * Settings passed on when a brochure is opened in the brochure viewer.
         */
        private WISDocumentBrowserConf documentBrowserConf;

        // 1 for the widget, 2 for the kiosk
        private int viewType;

        /**
         * Constructor
         */
        BrochureWebView(int viewType) {
            this.viewType = viewType;
        }

        public BrochureWebView activity(@NonNull Activity activity) {
            this.activity = activity;
            // Also fixes the product type to brochure; execute later passes this type on to build
            // the document and the URL.
            productType = WISDefinitions.ProductType.WISProductTypeBrochure;

            return this;
        }

        public BrochureWebView execute() {

            // Each missing setting is logged and execute returns without loading anything; the
            // chain can still continue, since this is returned.
            if (activity == null) {
                Log.e(LOG, "Activity is null");
                return this;
            }

            if (queryStringAttr == null) {
                Log.e(LOG, "Query string attribute is null");
                return this;
            }

            // Only the widget (viewType 1) needs a region; a kiosk with a null region passes this
            // check and sends null on to the document.
            if (region == null && viewType == 1) {
                Log.e(LOG, "Region attribute is null");
                return this;
            }

            WISProductTypeDocument.Brochure document = null;
            try {
                // A document of another type makes the cast throw; the exception is caught, so
                // document stays null and the next check ends the call.
                document = (WISProductTypeDocument.Brochure) new WISProductTypeDocument(activity, productType).getDocument();
            } catch (ClassCastException e) {
                e.printStackTrace();
            }

            if (document == null) {
                Log.e(LOG, "Document is null");
                return this;
            }

            document.setQueryStringAttr(queryStringAttr);
            document.setRegion(region);
            document.setSlotKey(slotKey);

            // viewType selects the widget or the kiosk URL; an invalid result is logged and
            // nothing is loaded.
            String url = WISProductServices.getProductURL(productType, document, viewType);
            if (!WISProductServices.isValidUrl(url)) {
                Log.e(LOG, url + " is not a valid URL");
                return this;
            }

            Log.e(LOG, url + " is a valid URL");
            WISWebView webViewWorker = WISWebView.getInstance();
            webViewWorker
                    .productType(productType)
                    .webView(webView)
                    .url(url)
                    .setBrochureListeners(new WISWebView.OnBrochureListeners() {
                        @Override
                        public void closeBrochureViewer() {
                            // Closing from the page finishes the whole hosting activity, not just
                            // the WebView.
                            activity.finish();
                        }

                        @Override
                        public void openBrochureViewer(String documentUrl, int pid, int pageIndex) {
                            // documentBrowserConf is still null here if documentBrowserConf was
                            // never called; it is passed on as it is.
                            WISProductServices.startWebDocumentActivity(activity, documentUrl, pid, pageIndex, documentBrowserConf);
                        }

                        @Override
                        public void openExternalWebBrowser(String url) {
                            // A null url from the page is ignored instead of being passed on.
                            if (url == null) return;

                            WISProductServices.openExternalWebBrowser(activity, url);
                        }

                        @Override
                        public void openInternalWebBrowser(String url) {
                            if (url == null) return;

                            WISProductServices.openInternalWebBrowser(activity, url);
                        }
                    })
                    .start();

            return this;
        }

        /**
         * This method sets the parameter (attr) that will be sent via query
         * string to the server.
         *
         * @param attr String defining the query string attribute.
         */
        public BrochureWebView attrFromQueryString(@NonNull String attr) {
            queryStringAttr = attr;
            return this;
        }

        public BrochureWebView documentBrowserConf(WISDocumentBrowserConf documentBrowserConf) {
            this.documentBrowserConf = documentBrowserConf;
            return this;
        }

        public BrochureWebView region(String region) {
            this.region = region;
            return this;
        }

        public BrochureWebView slotKey(String slotKey) {
            this.slotKey = slotKey;
            return this;
        }

        public BrochureWebView webView(@NonNull WebView webView){
            this.webView = webView;
            return this;
        }
    }
}
