/*
 * Shows one document in the layout's WebView, choosing between a locally stored copy and the
 * online URL. On first creation the URL, identifier, product type and WISDocumentBrowserConf come
 * from the launching intent; after recreation they come from the saved bundle, which
 * onSaveInstanceState fills under the same keys. The offline route is taken only when the conf
 * asks for it and the product's stored-document map contains the identifier; it is then handed to
 * the brochure or publication service by product type. Otherwise the activity, WebView, conf and
 * URL are passed to the WISWebDocumentBrowser builder, which is started.
 */
package de.sollazo.weekliwebwidgets.activities;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import de.sollazo.weekliwebwidgets.R;
import de.sollazo.weekliwebwidgets.download.WISDocumentBrowserConf;
import de.sollazo.weekliwebwidgets.services.WISBrochureService;
import de.sollazo.weekliwebwidgets.services.WISDefinitions;
import de.sollazo.weekliwebwidgets.services.WISProductServices;
import de.sollazo.weekliwebwidgets.services.WISPublicationService;
import de.sollazo.weekliwebwidgets.webViews.WISWebDocumentBrowser;

import java.util.HashMap;

/**
 * This activity calls the {@link WISWebDocumentBrowser} to show an online or offline document
 */
public class WISWebDocumentActivity extends AppCompatActivity {

    /**
     * These three values and documentBrowserConf together decide whether the offline copy or the
     * URL is shown, so they are restored from saved state on recreation.
     */
    private String brochureUrl;
    private int identifier;
    private int productType;

    /**
     * Each key is used both as an intent extra name and as a saved-state key, so the two sources
     * are read with the same names.
     */
    public static final String BROCHURE_URL_TAG = "brochureUrlTag";
    public static final String IDENTIFIER_TAG = "identifierTag";
    public static final String PRODUCT_TYPE_TAG = "productTypeTag";
    public static final String DOCUMENT_BROWSER_CONF_TAG = "documentBrowserConf";

    private WISDocumentBrowserConf documentBrowserConf;

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // hide action bar (if it exists)
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        // The layout must be set before the findViewById calls below, which look up wvBrochureView
        // in it.
        setContentView(R.layout.activity_brochure_view);

        // A null bundle means first creation; missing int extras fall back to 0 and a missing conf
        // to null.
        if (savedInstanceState == null) {
            brochureUrl = getIntent().getStringExtra(BROCHURE_URL_TAG);
            identifier = getIntent().getIntExtra(IDENTIFIER_TAG, 0);
            productType = getIntent().getIntExtra(PRODUCT_TYPE_TAG, 0);
            documentBrowserConf = getIntent().getParcelableExtra(DOCUMENT_BROWSER_CONF_TAG);
        } else {
            // Values that onSaveInstanceState skipped because they were null come back as null
            // here.
            brochureUrl = savedInstanceState.getString(BROCHURE_URL_TAG);
            identifier = savedInstanceState.getInt(IDENTIFIER_TAG);
            productType = savedInstanceState.getInt(PRODUCT_TYPE_TAG);
            documentBrowserConf = savedInstanceState.getParcelable(DOCUMENT_BROWSER_CONF_TAG);
        }

        HashMap<Integer, Object> offlineDocument = WISProductServices.getProductDocument(WISWebDocumentActivity.this, WISDefinitions.ProductType.fromInt(productType));
        // A null conf means no offline loading, so the document is always opened from the URL.
        boolean loadOfflineIfPossible = documentBrowserConf != null && documentBrowserConf.isLoadOfflineDocumentOnOpenDocumentViewer();
        if (offlineDocument.containsKey(this.identifier) && loadOfflineIfPossible) {
            // A product type other than these two matches no case, so no loader is started for it.
            switch (WISDefinitions.ProductType.fromInt(productType)) {
                case WISProductTypeBrochure:
                    WISBrochureService.getInstance().documentWebView(this, (WebView) findViewById(R.id.wvBrochureView), identifier);
                    break;
                case WISProductTypePublication:
                    WISPublicationService.getInstance().documentWebView(this, (WebView) findViewById(R.id.wvBrochureView), identifier);
                    break;
            }
        } else {
            // Every builder setter runs before start(), so the browser has the WebView, conf and
            // URL when loading begins.
            WISWebDocumentBrowser.getInstance().activity(this).webView((WebView) findViewById(R.id.wvBrochureView)).documentBrowserConf(documentBrowserConf).url(this.brochureUrl).start();
        }
    }

    @Override
    public void onSaveInstanceState (@NonNull Bundle outState) {
        // A null URL is simply left out; restoring it gives null either way.
        if (brochureUrl != null) {
            outState.putString(BROCHURE_URL_TAG, brochureUrl);
        }

        outState.putInt(IDENTIFIER_TAG, identifier);
        outState.putInt(PRODUCT_TYPE_TAG, productType);

        if (documentBrowserConf != null) {
            outState.putParcelable(DOCUMENT_BROWSER_CONF_TAG, documentBrowserConf);
        }

        super.onSaveInstanceState(outState);
    }

}
