/*
 * Gives apps entry points for publication products: opening a saved publication's HTML in a
 * WebView, listing and deleting offline publications, and building a WebView for kiosk or widget
 * display. getInstance stores the publication product type in a static field, and documentWebView
 * and offlineDocuments read that field, so getInstance must run first. PublicationWebView is a
 * builder. The caller sets the activity, web view and query string attribute, optionally adds a
 * document browser config, and then calls execute. execute builds the product URL and starts a
 * WISWebView whose page callbacks finish the activity, open browsers or launch the document
 * viewer.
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

public class WISPublicationService {
    /**
     * Static, so every instance shares it; each getInstance call sets it again.
     */
    private static WISDefinitions.ProductType productType;

    public static  WISPublicationService getInstance() {
        productType = WISDefinitions.ProductType.WISProductTypePublication;
        return new WISPublicationService();
    }

    public void documentWebView(@NonNull FragmentActivity activity,
                                @NonNull WebView webView,
                                int documentId) {
        // The stored document is looked up by documentId among the publication documents; if the
        // lookup gives null, nothing is loaded.
        WISPublicationDocument wisPublicationDocument =
                (WISPublicationDocument)
                        WISProductServices.getProductDocument(activity, productType).get(documentId);

        if (wisPublicationDocument == null) return;

        // A new document browser loads the document's saved HTML location, and the page can then
        // request downloads and offline data through it.
        WISWebDocumentBrowser.getInstance()
                .activity(activity)
                .webView(webView)
                .url(wisPublicationDocument.getHtmlLocation())
                .start();
    }

    public ArrayList<WISPublicationDocument> offlineDocuments(@NonNull Context context) {
        ArrayList<WISPublicationDocument> publicationDocuments = new ArrayList<>();

        // The list is cast through a raw ArrayList, so an element of another type fails with
        // ClassCastException only here in the loop. Copying the elements gives the caller its own
        // list.
        for (WISPublicationDocument publicationDocument : (ArrayList<WISPublicationDocument>) (ArrayList) WISProductServices.offlineDocument(context, productType)) {
            publicationDocuments.add(publicationDocument);
        }
        return publicationDocuments;
    }

    /**
     * The display mode is passed to getProductURL in execute: kiosk uses 2 and widget uses 1.
     */
    public PublicationWebView kiosk() {
        return new PublicationWebView(2);
    }

    public void removeOfflineDocument(@NonNull Context context, int documentId) {
        WISProductServices.deleteProduct(context, WISDefinitions.ProductType.WISProductTypePublication, documentId);
    }

    public PublicationWebView widget() {
        return new PublicationWebView(1);
    }

    /**
     * The activity, web view, query string, region and slot key fields come from
     * WISProductServices; each instance is fixed to one displayMode.
     */
    public class PublicationWebView extends WISProductServices{
        public static final String LOG = "WISPublicationProduct";
        private int displayMode;

        PublicationWebView(int displayMode) {
            this.displayMode = displayMode;
        }

        public PublicationWebView activity(@NonNull Activity activity) {
            this.activity = activity;
            // Sets productType again, so execute builds a publication URL once the activity has
            // been given.
            productType = WISDefinitions.ProductType.WISProductTypePublication;
            return this;
        }

        /**
         * Read only when the page asks to open the publication viewer, so a config set after
         * execute still takes effect.
         */
        private WISDocumentBrowserConf browserConf;

        /**
         * Each failed precondition is only logged and returns this, so the caller gets no error.
         * activity and attrFromQueryString must be called first; webView is passed on unchecked.
         */
        public PublicationWebView execute() {

            if (this.activity == null) {
                Log.e(LOG, "Activity is null");
                return this;
            }

            if (queryStringAttr == null) {
                Log.e(LOG, "Query string attribute is null");
                return this;
            }

            WISProductTypeDocument.Publication publication =
                    (WISProductTypeDocument.Publication)   new WISProductTypeDocument(activity, productType).getDocument();

            if (publication == null) {
                Log.e(LOG, "Document is null");
                return this;
            }

            publication.setQueryStringAttr(queryStringAttr);
            publication.setRegion(region);

            // The slot key is set only when the exact substring "&embedded=1" is absent; for
            // example, "id=4&embedded=1" leaves it unset.
            if (!queryStringAttr.contains("&embedded=1")) publication.setSlotKey(slotKey);

            // Combines the product type, the filled publication and displayMode into one URL. An
            // invalid result is logged and the web view stays unloaded.
            String url = getProductURL(productType, publication,  this.displayMode);

            if (!isValidUrl(url)) {
                Log.e(LOG, url + " is not a valid URL");
                return this;
            }

            WISWebView
                    .getInstance()
                    .productType(productType)
                    .webView(webView)
                    .url(url)
                    .setPublicationListeners(new WISWebView.OnPublicationListeners() {
                        @Override
                        public void closePublicationViewer() {
                            // The page's close request ends the activity given to this builder, so
                            // that should be the activity hosting the web view.
                            activity.finish();
                        }

                        @Override
                        public void openExternalWebBrowser(String url) {
                            WISProductServices.openExternalWebBrowser(activity, url);
                        }

                        @Override
                        public void openInternalWebBrowser(String url) {
                            WISProductServices.openInternalWebBrowser(activity, url);
                        }

                        @Override
                        public void openPublicationViewer(String publicationUrl, int publicationId, int pageIndex) {
                            // Opens the viewer at the given publication and page index with the
                            // browser config current at the time of the call.
                            startWebDocumentActivity(activity, publicationUrl,  publicationId, pageIndex, browserConf);
                        }
                    })
                    .start();

            return this;
        }

        public PublicationWebView attrFromQueryString(@NonNull String queryStringAttr) {
            this.queryStringAttr = queryStringAttr;
            return this;
        }

        public PublicationWebView documentBrowserConf(WISDocumentBrowserConf browserConf) {
            this.browserConf = browserConf;
            return this;
        }

        public PublicationWebView webView(@NonNull WebView webView) {
            this.webView = webView;
            return this;
        }
    }
}
