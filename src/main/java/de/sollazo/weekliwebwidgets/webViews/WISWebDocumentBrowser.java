/*
 * Drives a WebView showing a document page and lets that page's JavaScript request downloads,
 * offline metadata, browser links and closing. The caller sets the activity, web view, a URL or
 * HTML and an optional browser config, then calls start. start checks these, registers
 * BrochureViewInterfaces under the name SollazoWebInterface, turns on JavaScript and DOM storage,
 * and loads the content. Requests from the page go through the interface methods to the listener
 * built in start. Results go back as javascript: URLs that call SollazoWebInterface functions in
 * the page. Failed or cancelled downloads delete the saved product, and toasts show texts the
 * config may override.
 */
package de.sollazo.weekliwebwidgets.webViews;

import android.annotation.SuppressLint;
import android.util.Log;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import de.sollazo.weekliwebwidgets.R;
import de.sollazo.weekliwebwidgets.download.WISDocumentBrowserConf;
import de.sollazo.weekliwebwidgets.download.WISDownloaderConf;
import de.sollazo.weekliwebwidgets.download.WISFilesDownloader;
import de.sollazo.weekliwebwidgets.services.WISBrochureDocument;
import de.sollazo.weekliwebwidgets.services.WISDefinitions;
import de.sollazo.weekliwebwidgets.services.WISProductServices;
import de.sollazo.weekliwebwidgets.services.WISPublicationDocument;

import java.util.ArrayList;

import org.json.JSONObject;

public class WISWebDocumentBrowser {
    /**
     * Either documentHtml or documentUrl must be set before start; when both are set, the URL is
     * used.
     */
    private String documentHtml;
    private WISDocumentBrowserConf browserConf;
    private String documentUrl;
    private FragmentActivity activity;
    private WebView webView;

    public static WISWebDocumentBrowser getInstance() {return new WISWebDocumentBrowser();}

    /**
     * Shared by the downloader's cancel and pause callbacks. It removes the stored product, tells
     * the page the download ended with an error, then shows the config's cancel text or the
     * default string.
     */
    private void handleDownloadCancelled(WISDefinitions.ProductType productType, int documentId) {
        WISProductServices.deleteProduct(activity, productType, documentId);

        // The page gets the generic download error text here even for a cancellation; only the
        // toast below uses the cancel text.
        if (webView != null)
            webView.loadUrl("javascript:SollazoWebInterface.documentDidFinishDownloadWithError("
                    + documentId + ",'"
                    + activity.getResources().getText(R.string.download_error) + "')");

        String downloadCancelText = (String) activity.getResources().getText(R.string.download_cancel);

            if(this.browserConf != null
            && this.browserConf.getDownloadCancelledText() != null
            ) downloadCancelText = this.browserConf.getDownloadCancelledText();


        Toast.makeText(activity,downloadCancelText,Toast.LENGTH_LONG).show();
    }

    /**
     * Removes the stored product and reports the failure to the page, then picks a toast by code.
     * Codes 1 and 3 show the configurable failure text, code 2 shows the storage error string, and
     * any other code shows no toast.
     */
    private void handleDownloadError(WISDefinitions.ProductType productType, int documentId, int byWhatError) {
        WISProductServices.deleteProduct(activity, productType, documentId);

        if (webView != null)
            webView.loadUrl("javascript:SollazoWebInterface.documentDidFinishDownloadWithError("
                    + documentId + ",'"
                    + activity.getResources().getText(R.string.download_error) + "')");

        switch (byWhatError) {
            case 1:
            case 3:
                String downloadFailedText = (String) activity.getResources().getText(R.string.download_error);

                if(this.browserConf != null
                && this.browserConf.getDownloadFailedText() != null
                ) downloadFailedText = this.browserConf.getDownloadFailedText();

                Toast.makeText(activity, downloadFailedText, Toast.LENGTH_LONG).show();
                break;
            case 2:
                Toast.makeText(activity
                        , activity.getResources().getText(R.string.download_storage_error)
                        , Toast.LENGTH_LONG).show();
                break;
        }
    }

    public WISWebDocumentBrowser activity(FragmentActivity activity) {
        this.activity = activity;
        return this;
    }

    @SuppressLint({"AddJavascriptInterface", "SetJavaScriptEnabled"})
    public void start() {
        if (activity == null) {
            Log.e("WISDocumentBrowser", "Activity is null");
            return;
        }

        if (webView == null) {
            Log.e("WISDocumentBrowser", "WebView is null");
            return;
        }

        if (documentUrl == null && documentHtml == null) {
            Log.e("WISDocumentBrowser", "URL or HTML is null");
            return;
        }

        // A new interface object is made for each start call. Its listener reads the activity, web
        // view and config fields of this builder when the page calls in, not when start runs.
        WISWebDocumentBrowser.BrochureViewInterfaces brochureViewInterfaces = new WISWebDocumentBrowser.BrochureViewInterfaces();

        brochureViewInterfaces.setBrochureViewListener(new BrochureViewInterfaces.OnBrochureViewListener() {
            @Override
            public void onDownloadDocument(String data, int type) {
                // The page's numeric type selects the product type. The product is saved from the
                // page data first, so it has an id that names the download folder.
                WISDefinitions.ProductType productType = WISDefinitions.ProductType.fromInt(type);
                Object document = WISProductServices
                        .saveGetNewProduct(activity, productType, data);

                // Stays 0 when the saved document is null or the type is neither brochure nor
                // publication. For example, brochure id 42 downloads into "<product dir>/42",
                // while a null document downloads into "<product dir>/0".
                int documentId = 0;

                switch (productType) {
                    case WISProductTypeBrochure:
                        WISBrochureDocument brochureDocument = (WISBrochureDocument) document;
                        if (brochureDocument != null) documentId = brochureDocument.getId();
                        break;
                    case WISProductTypePublication:
                        WISPublicationDocument publicationDocument = (WISPublicationDocument) document;
                        if (publicationDocument != null) documentId = publicationDocument.getId();
                        break;
                }

                ArrayList<WISDownloaderConf> filesForDownload = WISProductServices.getUrls(document, productType, activity);

                String destination = WISProductServices.getProductDir(activity, productType) + "/" + documentId;
                WISFilesDownloader downloader = new WISFilesDownloader(activity.getSupportFragmentManager(), activity);
                downloader.setRootDirectory(destination);
                downloader.progressStyle(browserConf);
                // Copied into a final variable because documentId is reassigned in the switch and
                // the anonymous listener needs a final value.
                final int newDocumentId = documentId;
                downloader.setOnDownloadListener(new WISFilesDownloader.OnDownload() {
                    @Override
                    public void onFinish() {
                        // Tells the page this document id is complete before the success toast,
                        // whose text the config may override.
                        if (webView != null)
                            webView.loadUrl("javascript:SollazoWebInterface.documentDidFinishDownload(" + newDocumentId + ")");
                        String downloadSuccessText = (String) activity.getResources().getText(R.string.download_success);

                        if(browserConf != null
                        && browserConf.getDownloadFinishText() != null
                        ) downloadSuccessText = browserConf.getDownloadFinishText();

                        Toast.makeText(activity ,downloadSuccessText,Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onCancel() {
                        handleDownloadCancelled(productType, newDocumentId);
                    }

                    @Override
                    public void onError(int byWhatError) {
                        handleDownloadError(productType, newDocumentId, byWhatError);
                    }

                    @Override
                    public void onPause() {
                        handleDownloadCancelled(productType, newDocumentId);
                    }

                });

                downloader.download(filesForDownload);
            }

            @Override
            public void onOfflineDocument(int identifier, int type) {
                if (webView != null) {
                    // A null result ends the request and the page gets no answer.
                    final JSONObject json = WISProductServices.getJsonDocument(activity, WISDefinitions.ProductType.fromInt(type), identifier);
                    if (json == null)
                        return;
                    // Methods marked @JavascriptInterface are called off the UI thread, while the
                    // WebView must be used on the UI thread, so the reply is posted to it.
                    webView.post(new Runnable() {
                        @Override
                        public void run() {
                            String offlineDocumentMetaData = null;
                            // An empty object is sent as JavaScript null. For example, {} for
                            // identifier 7 produces setOfflineDocumentForIdentifier(null, 7),
                            // while a filled object is inserted as an object literal.
                            if (json.length() > 0) {
                                offlineDocumentMetaData = json.toString();
                            }
                            webView.loadUrl("javascript:SollazoWebInterface.setOfflineDocumentForIdentifier(" + offlineDocumentMetaData + ", " + identifier + ")");
                        }
                    });
                }
            }

            @Override
            public void onClose() {
                activity.finish();
            }

            @Override
            public void onExternalWebBrowser(String url) {
                // The page's request is ignored when the URL is null.
                if (url == null) return;
                WISProductServices.openExternalWebBrowser(activity, url);
            }

            @Override
            public void onInternalWebBrowser(String url) {
                if (url == null) return;
                WISProductServices.openInternalWebBrowser(activity, url);
            }
        });


        // The page calls the interface methods under this name, and the javascript: calls that
        // report back use the same name.
        webView.addJavascriptInterface(brochureViewInterfaces, "SollazoWebInterface");
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                Log.i("WISDocumentBrowser", consoleMessage.message());
                // Returning true marks the console message as handled once it is logged.
                return true;
            }
        });

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        String mobileUserAgent = "Mozilla/5.0 (Linux; Android 4.1.2; C1905 BuildRecyclerView/15.1.C.2.8) "
                + "AppleWebKit/537.36 (KHTML, like Gecko) Chrome/34.0.1847.114 Mobile Safari/537.36";
        webSettings.setUserAgentString(mobileUserAgent);
        webSettings.setDomStorageEnabled(true);

        // The URL is loaded when set. HTML is loaded only when there is no URL, with caching
        // turned off and an empty base URL.
        if (documentUrl != null) {
            webView.loadUrl(documentUrl);
        } else if (documentHtml != null) {
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            webView.loadDataWithBaseURL("", documentHtml, "text/html", "UTF-8", "");
        }

        // Replaces the plain client set earlier with one that shows an error panel when loading
        // fails. The activity's layout must contain lyErrorCnt and tvErrorText; otherwise
        // findViewById returns null and these calls throw.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

                webView.setVisibility(View.GONE);
                LinearLayout close = activity.findViewById(R.id.lyErrorCnt);
                close.setVisibility(View.VISIBLE);
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.finish();
                    }
                });

                // The existing text in tvErrorText is kept unless the config supplies its own.
                if (browserConf != null
                && browserConf.getWebContentFailedText() != null) {
                    TextView tv = activity.findViewById(R.id.tvErrorText);
                    tv.setText(browserConf.getWebContentFailedText());
                }
            }
        });
    }


    public WISWebDocumentBrowser url(String documentUrl) {
        this.documentUrl = documentUrl;
        return this;
    }

    public WISWebDocumentBrowser html(String documentHtml) {
        this.documentHtml = documentHtml;
        return this;
    }

    public WISWebDocumentBrowser webView(WebView webView) {
        this.webView = webView;
        return this;
    }

    public WISWebDocumentBrowser documentBrowserConf(WISDocumentBrowserConf browserConf) {
        this.browserConf = browserConf;
        return this;
    }

    /**
     * Each method called from JavaScript does nothing until a listener is set; start always sets
     * one before registering the object.
     */
    public static class BrochureViewInterfaces {

        public OnBrochureViewListener onBrochureViewListener;

        public void setBrochureViewListener(OnBrochureViewListener onBrochureViewListener) {
            this.onBrochureViewListener = onBrochureViewListener;
        }

        @JavascriptInterface
        public void openExternalWebBrowser(String url) {
            if (onBrochureViewListener != null) onBrochureViewListener.onExternalWebBrowser(url);
        }

        @JavascriptInterface
        public void downloadDocument(String data, int application_id) {

            if (onBrochureViewListener != null) onBrochureViewListener.onDownloadDocument(data, application_id);
        }

        @JavascriptInterface
        public void offlineDocumentForIdentifier(int identifier, int type){
           if (onBrochureViewListener != null) onBrochureViewListener.onOfflineDocument(identifier, type);
        }

        @JavascriptInterface
        public void openInternalWebBrowser(String url) {
            if (onBrochureViewListener != null) onBrochureViewListener.onInternalWebBrowser(url);
        }

        @JavascriptInterface
        public void closeBrochureViewer() {
            if (onBrochureViewListener != null) onBrochureViewListener.onClose();
        }

        public interface OnBrochureViewListener {
            void onExternalWebBrowser(String url);
            void onDownloadDocument(String data, int application_id);
            void onOfflineDocument(int identifier, int type);
            void onInternalWebBrowser(String url);
            void onClose();
        }
    }
}
