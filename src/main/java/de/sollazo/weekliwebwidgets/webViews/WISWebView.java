package de.sollazo.weekliwebwidgets.webViews;

import android.annotation.SuppressLint;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;

import de.sollazo.weekliwebwidgets.services.WISDefinitions;

/**
 * Builder-style wrapper around a caller-supplied WebView. Set the product type, WebView, URL and
 * the matching listener, then call start(). start() registers a JavaScript bridge named
 * "SollazoWebInterface" and loads the URL. Setters alone change nothing on the WebView.
 */
public class WISWebView {

    // widget
    private String url;
    private WebView webView;
    private WISDefinitions.ProductType productType;

    // interfaces and listeners
    private BrochureInterfaces brochureInterfaces;
    private OnBrochureListeners brochureListeners;
    private PublicationInterfaces publicationInterfaces;
    private OnPublicationListeners publicationListeners;

    /**
     * Returns without creating the bridge object when no brochure listener is set. start() still
     * continues into configureWebView afterwards.
     */
    private void initBrochureInterfaces() {
        if(brochureListeners == null) {
            Log.e("WISBrochureProduct", "Listener is null");
            return;
        }

        brochureInterfaces = new BrochureInterfaces();
        brochureInterfaces.setOnBrochureListener(new BrochureInterfaces.OnBrochureListener() {
            @Override
            public void closeBrochureViewer() {
                // The adapter reads the brochureListeners field at call time, so a later
                // setBrochureListeners call takes effect without registering the bridge again.
                if(brochureListeners != null) brochureListeners.closeBrochureViewer();
            }

            @Override
            public void openBrochureViewer(String brochureID, int brochureHash, int pageNumber) {
                if(brochureListeners != null) brochureListeners.openBrochureViewer(brochureID, brochureHash, pageNumber);
            }

            @Override
            public void openExternalWebBrowser(String url) {
                if(brochureListeners != null) brochureListeners.openExternalWebBrowser(url);
            }

            @Override
            public void openInternalWebBrowser(String url) {
                if(brochureListeners != null) brochureListeners.openInternalWebBrowser(url);
            }
        });
    }

    /**
     * Returns without creating the bridge object when no publication listener is set. start()
     * still continues into configureWebView afterwards.
     */
    private void initPublicationInterfaces() {
        if(publicationListeners == null) {
            Log.e("WISPublicationProduct", "Listener is null");
            return;
        }

        publicationInterfaces = new PublicationInterfaces();
        publicationInterfaces.setOnPublicationListener(new PublicationInterfaces.OnPublicationListener() {
            @Override
            public void closePublicationViewer() {
                // The adapter reads the publicationListeners field at call time, so a later
                // setPublicationListeners call takes effect without registering the bridge again.
                if(publicationListeners != null) publicationListeners.closePublicationViewer();
            }

            @Override
            public void openExternalWebBrowser(String url) {
                if(publicationListeners != null) publicationListeners.openExternalWebBrowser(url);
            }

            @Override
            public void openInternalWebBrowser(String url) {
                if(publicationListeners != null) publicationListeners.openInternalWebBrowser(url);
            }

            @Override
            public void openPublicationViewer(String publicationID, int publicationHash, int pageNumber) {
                if(publicationListeners != null) publicationListeners.openPublicationViewer(publicationID, publicationHash, pageNumber);
            }
        });
    }

    /**
     * Precondition: productType, webView and url are non-null, as start() checks. Only the bridge
     * matching the product type is registered, always under the same name. Both bridge classes
     * expose the same four script methods, so page script needs no per-product branching.
     */
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void configureWebView() {

        // assign interface
        switch (productType) {
            case WISProductTypeBrochure: webView.addJavascriptInterface(this.brochureInterfaces,"SollazoWebInterface");
            break;
            case WISProductTypePublication: webView.addJavascriptInterface(this.publicationInterfaces,"SollazoWebInterface");
            break;
        }

        // configure webView
        webView.setWebViewClient(new WebViewClient());
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Sends this fixed user agent string on every request instead of the device default.
        webSettings.setUserAgentString("Mozilla/5.0 (Linux; Android 4.1.2; C1905 BuildRecyclerView/15.1.C.2.8) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/34.0.1847.114 Mobile Safari/537.36");
        // Lets page script use localStorage and sessionStorage.
        webSettings.setDomStorageEnabled(true);
        webView.loadUrl(url);

        // Replaces the client set above. Load errors from this point on go to the override below.
        webView.setWebViewClient(new WebViewClient(){

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                webView.loadUrl("");
            }
        });
    }

    /**
     * Checks run in order: product type, WebView, URL. The first missing value is logged and the
     * method returns with the WebView untouched. The bridge object must be built before
     * configureWebView, which registers it.
     */
    public void start() {
        if(productType == null) {
            Log.e("WISWebView", "Product type is null");
            return;
        }

        // Used only as the log tag for the checks that follow.
        String productTypeString = null;

        switch (productType) {
            case WISProductTypeBrochure: productTypeString = "WISBrochureProduct";
            break;
            case WISProductTypePublication: productTypeString = "WISPublicationProduct";
            break;
        }

        if(webView == null) {
            Log.e(productTypeString, "WebView is null");
            return;
        }

        if(url == null) {
            Log.e(productTypeString, "URL is null");
            return;
        }

        // Must run before configureWebView, which registers the object created here.
        switch (productType) {
            case WISProductTypeBrochure: initBrochureInterfaces();
                break;
            case WISProductTypePublication: initPublicationInterfaces();
                break;
        }

        configureWebView();
    }

    /**
     * Return instance of WISWebView.
     *
     * @return Return instance of WISWebView.
     */
    public static WISWebView getInstance() {
        // Returns a new, unconfigured instance on every call, not a shared one.
        return new WISWebView();
    }

    /**
     * Defines which kind of product (publication, brochure) should be opened.
     *
     * @param productType Product Type
     * @return Return instance of WISWebView.
     */
    public WISWebView productType(@NonNull WISDefinitions.ProductType productType) {
        // Only stored here. It is read the next time start() runs.
        this.productType = productType;
        return this;
    }

    /**
     * Set listener to receive callbacks from brochures.
     *
     * OnBrochureListeners defines the following callbacks:
     *  openBrochureViewer: The user wants to open a brochure.
     *  closeBrochureViewer: The user wants to close the brochure viewer.
     *  openExternalWebBrowser: The user want to open an URL with an external web browser.
     *  openInternalWebBrowser:  The user want to open an URL with an internal web browser.
     *
     * @param brochurelisteners Callback for brochure data.
     * @return Return instance of WISWebView.
     */
    public WISWebView setBrochureListeners(@NonNull OnBrochureListeners brochurelisteners) {
        this.brochureListeners = brochurelisteners;
        return this;
    }

    /**
     * set listener to receive callbacks from publications.
     *
     * OnPublicationListeners define the following callbacks:
     *  openPublicationViewer: The user wants to open a publication.
     *  closePublicationViewer: The user wants to close the publication viewer.
     *  openExternalWebBrowser: The user want to open an URL with an external web browser.
     *  openInternalWebBrowser: The user want to open an URL with an internal web browser.
     *
     * @param publicationlisteners Callback for publication data.
     * @return Return instance of WISWebView.
     */
    public WISWebView setPublicationListeners(@NonNull OnPublicationListeners publicationlisteners) {
        this.publicationListeners = publicationlisteners;
        return this;
    }

    /**
     * Define URL which should be loaded by WebView.
     *
     * @param url URL string to be openend in a WebView.
     * @return Return instance of WISWebView.
     */
    public WISWebView url(@NonNull String url) {
        // Read only by start(). Changing it afterwards does not reload the page.
        this.url = url;
        return this;
    }

    /**
     * Define WebView in which URL is loaded.
     *
     * @param webView WebView
     * @return Return instance of WISWebView.
     */
    public WISWebView webView(@NonNull WebView webView) {
        this.webView = webView;
        return this;
    }


    /**
     * Interface Listeners for brochure products
     *
     */
    public interface OnBrochureListeners {
        void closeBrochureViewer();
        void openBrochureViewer(String id, int hash, int page);
        void openExternalWebBrowser(String url);
        void openInternalWebBrowser(String url);
    }

    /**
     * Interface Listeners for publication products
     *
     */
    public interface OnPublicationListeners {
        void closePublicationViewer();
        void openPublicationViewer(String id, int hash, int page);
        void openExternalWebBrowser(String url);
        void openInternalWebBrowser(String url);
    }

    /**
     * Interface Listeners for brochures.
     *
     * BrochureInterfaces define the following callbacks:
     *  openBrochureViewer: The user wants to open a brochure.
     *  closeBrochureViewer: The user wants to close the brochure viewer.
     *  openExternalWebBrowser: The user want to open an URL with an external web browser.
     *  openInternalWebBrowser:  The user want to open an URL with an internal web browser.
     *
     */
    public static class BrochureInterfaces{

        /**
         * Internal listener that the bridge forwards to. In the normal flow it is set by
         * WISWebView's adapter, not by the app.
         */
        public interface OnBrochureListener {
            void closeBrochureViewer();
            void openBrochureViewer(String brochureID, int brochureHash, int pageNumber);
            void openExternalWebBrowser(String url);
            void openInternalWebBrowser(String url);
        }

        public OnBrochureListener onBrochureListener;

        void setOnBrochureListener(OnBrochureListener listener){
            this.onBrochureListener = listener;
        }

        @JavascriptInterface
        public void closeDocumentViewer() {
            if(onBrochureListener != null) onBrochureListener.closeBrochureViewer();
        }

        @JavascriptInterface
        public  void openDocumentViewer(String brochureID, int brochureHash, int pageNumber) {
            if(onBrochureListener != null) onBrochureListener.openBrochureViewer(brochureID, brochureHash,pageNumber);

        }

        @JavascriptInterface
        public void openExternalWebBrowser(String url){
            if(onBrochureListener != null) onBrochureListener.openExternalWebBrowser(url);
        }

        @JavascriptInterface
        public void openInternalWebBrowser(String url){
            if(onBrochureListener != null) onBrochureListener.openInternalWebBrowser(url);
        }


    }

    /**
     * Interface Listeners for publications.
     *
     * PublicationInterfaces define the following callbacks:
     *  openPublicationViewer: The user wants to open a publication.
     *  closePublicationViewer: The user wants to close the publication viewer.
     *  openExternalWebBrowser: The user want to open an URL with an external web browser.
     *  openInternalWebBrowser: The user wants to open an URL with an internal web browser.
     *
     */
    public static class PublicationInterfaces{

        /**
         * Internal listener that the bridge forwards to. In the normal flow it is set by
         * WISWebView's adapter, not by the app.
         */
        public interface OnPublicationListener {
            void closePublicationViewer();
            void openPublicationViewer(String publicationID, int publicationHash, int pageNumber);
            void openExternalWebBrowser(String url);
            void openInternalWebBrowser(String url);
        }

        public OnPublicationListener onPublicationListener;

        void setOnPublicationListener(OnPublicationListener listener){
            this.onPublicationListener = listener;
        }

        /**
         * Page script calls the generic "DocumentViewer" names, which map to the
         * publication-specific listener methods. These calls arrive on a WebView background
         * thread, not the UI thread.
         */
        @JavascriptInterface
        public void closeDocumentViewer() {
            if(onPublicationListener != null) onPublicationListener.closePublicationViewer();
        }

        @JavascriptInterface
        public  void openDocumentViewer(String publicationID, int publicationHash, int pageNumber) {
            if(onPublicationListener != null) onPublicationListener.openPublicationViewer(publicationID, publicationHash,pageNumber);

        }

        @JavascriptInterface
        public void openExternalWebBrowser(String url){
            if(onPublicationListener != null) onPublicationListener.openExternalWebBrowser(url);
        }

        @JavascriptInterface
        public void openInternalWebBrowser(String url){
            if(onPublicationListener != null) onPublicationListener.openInternalWebBrowser(url);
        }

    }

}
