/*
 * Builds ad views for a custom native DFP format. Each call inflates a NativeCustomAdView that
 * holds an image, a web view and a headline, starts an asynchronous AdLoader request and returns
 * the view at once. When the ad arrives, the callback shows the best-matching image for the
 * screen, or else an HTML page or markup, and tags the view SUCCESS. If nothing is usable, or the
 * load fails, a REMOVE_SPREAD local broadcast names the spread. Targeting combines orientation,
 * catalog fields, configured key/value pairs and caller pairs, and links inside the web view open
 * in an external browser.
 */
package com.velrotor.reader.dfp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeCustomFormatAd;
import com.velrotor.reader.Application;
import com.velrotor.reader.base.ContextHolder;
import com.velrotor.reader.base.model.Catalog;
import com.velrotor.reader.base.model.Spread;
import com.velrotor.reader.base.network.URLHelper;
import com.velrotor.reader.base.utils.L;
import com.velrotor.reader.base.utils.Screen;
import com.velrotor.reader.base.utils.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

public class DfpNativeAdHelper {
    public static final String ORIENTATION_KEY = "orientation";
    public static final String ORIENTATION_VALUE_LANDSCAPE = "landscape";
    public static final String ORIENTATION_VALUE_PORTRAIT = "portrait";
    public static final String PUBLICATIONDATE = "nozmhn_pubdate";
    public static final String FOLDERID = "nozmhn_folderid";
    public static final String ISSUE = "nozmhn_publication";
    private static final String LOG_TAG = "DfpNativeAdHelper";
    public static final String CUSTOMER = "customer";

    /**
     * spread must be non-null because getUnitId dereferences it. A fresh mutable HashMap is passed
     * because createNativeAdView adds the issue entry to it when a catalog is given.
     */
    public FrameLayout createView(Context context, final Spread spread, final Catalog catalog) {
        return createNativeAdView(context, getUnitId(spread), spread, catalog, new HashMap<String, String>());
    }

    /**
     * Creates the ad view without a spread or catalog.
     *
     * @param context         - The activity/fragment/view context.
     * @param unitId          - The unit id for the ad view.
     * @param targetingParams - Pairs of targeting parameters.
     * @return The ad view.
     */
    public FrameLayout createView(Context context, String unitId, Map<String, String> targetingParams) {
        // Without a spread, a failed or unmatched ad sends no REMOVE_SPREAD broadcast. Without a
        // catalog the map is only read, so an unmodifiable map works here.
        return createNativeAdView(context, unitId, null, null, targetingParams);
    }

    /**
     * Creates the ad view.
     *
     * @param context         - The activity/fragment/view context.
     * @param unitId          - The unit id for the ad view.
     * @param spread          - If this should be removed if the ad fails.
     * @param catalog         - Holding information for targeting.
     * @param targetingParams - Other targeting parameters.
     * @return The ad view.
     */
    private FrameLayout createNativeAdView(Context context, String unitId, final Spread spread, final Catalog catalog, Map<String,
            String> targetingParams) {
        // The layout root must be a NativeCustomAdView or the cast throws. With a null root the
        // view is not attached, and the inflater does not apply its root layout params.
        final NativeCustomAdView adView = (NativeCustomAdView) LayoutInflater.from(context).inflate(R.layout.dfp_native_ad_view, null, false);
        final ImageView imageView = adView.findViewById(R.id.image);
        final WebView webView = adView.findViewById(R.id.web_view);
        configureWebView(webView);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the click under the asset name chosen when the ad loaded: an image
                // option, html_url or html.
                adView.performClick(adView.getAssetName());
            }
        });

        final GestureDetector gestureDetector = new GestureDetector(context, new GestureListener());
        // Returning the detector's result means a fling counted as a swipe consumes that touch
        // event, so the image's click listener does not fire for the swipe.
        imageView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });
        final TextView textView = adView.findViewById(R.id.text);
        String template_id = Application.getVR().getString(R.string.dfp_custom_template_id);

        // Only the custom format with the configured template id is requested, and no custom click
        // listener is registered.
        AdLoader.Builder adLoader = new AdLoader.Builder(context, unitId)
                .forCustomFormatAd(template_id, new NativeCustomFormatAd.OnCustomFormatAdLoadedListener() {

                    @Override
                    public void onCustomFormatAdLoaded(@NonNull NativeCustomFormatAd ad) {
                        L.d(getLogTag(), "Native custom template ad loaded");
                        adView.setNativeAd(ad);
                        // Asset names are tried from most to least specific. A landscape tablet
                        // tries landscape_tablet, any_tablet, then any; a portrait phone tries
                        // portrait_phone, any_phone, then any.
                        boolean bigscreen = Screen.isBigScreen();
                        boolean landscape = Screen.isInLandscape();
                        List<String> options = new ArrayList<>(3);

                        options.add((landscape ? ORIENTATION_VALUE_LANDSCAPE : ORIENTATION_VALUE_PORTRAIT) + "_" + (bigscreen ? "tablet" :
                                "phone"));
                        options.add("any_" + (!bigscreen ? "phone" : "tablet"));
                        options.add("any");

                        Uri bestUri = null;
                        // Try to download the best matching ad, fallback if best one is not available.
                        for (String option : options) {
                            NativeAd.Image image = ad.getImage(option);
                            // The first option with both an image and a URI wins, and its name
                            // becomes the view's asset name. URIs are present because image URLs
                            // are requested in the options below.
                            if (image != null) {
                                Uri uri = image.getUri();

                                if (uri != null) {
                                    adView.setAssetName(option);
                                    bestUri = uri;
                                    break;
                                }
                            }
                        }

                        // Both text assets are read even when an image was found. A missing
                        // html_url or html asset throws NullPointerException out of this callback.
                        String assetName = Objects.requireNonNull(ad.getText("html_url")).toString();
                        String html = Objects.requireNonNull(ad.getText("html")).toString();

                        // Content priority is image, then the html_url page, then raw html, and
                        // views not used for the chosen content are hidden.
                        if (bestUri != null) { // We got an image
                            webView.setVisibility(View.GONE);
                            Glide.with(Application.getAppContext())
                                    .load(bestUri)
                                    .apply(new RequestOptions().override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) // Maximum natural size.
                                            .error(R.drawable.ic_error_red))
                                    .into(imageView);
                        } else {
                            if (!TextUtils.isEmpty(assetName)) { // We got an url
                                imageView.setVisibility(View.GONE);
                                textView.setVisibility(View.GONE);
                                adView.setAssetName("html_url");
                                webView.loadUrl(assetName);
                            } else {
                                if (!TextUtils.isEmpty(html)) { // We got raw html
                                    imageView.setVisibility(View.GONE);
                                    textView.setVisibility(View.GONE);
                                    adView.setAssetName("html");

                                    // With a null base URL, relative links in the markup have no
                                    // page address to resolve against.
                                    webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
                                } else {
                                    L.d(getLogTag(), "No image matching orientation and size");
                                    // Remove spread if ad has been provided, but it's not able to match orientation and resolutions
                                    if (spread != null) {
                                        final Intent intent = new Intent();
                                        intent.setAction("com.velrotor.reader.action.REMOVE_SPREAD");
                                        intent.putExtra("spread", spread);
                                        LocalBroadcastManager.getInstance(Application.getAppContext()).sendBroadcast(intent);
                                    }
                                    // Returning here leaves the headline untouched and the view
                                    // without the SUCCESS tag.
                                    return;
                                }
                            }
                        }

                        // Hide the headline if it is missing.
                        if (!TextUtils.isEmpty(ad.getText("Headline"))) {
                            // TextUtils.isEmpty treats a null headline as empty, so an absent
                            // asset also hides the text view.
                            textView.setText(ad.getText("Headline"));
                        } else {
                            textView.setVisibility(View.GONE);
                        }

                        // Reached only when an image or HTML content was put on screen.
                        adView.setTag("SUCCESS");
                    }
                }, null).withAdListener(createSpreadAdListener(spread));

        NativeAdOptions.Builder options = new NativeAdOptions.Builder();
        // Asks the SDK for image URIs instead of downloaded drawables, which is why the callback
        // loads images through Glide.
        options.setReturnUrlsForImageAssets(true);
        adLoader.withNativeAdOptions(options.build());

        // Register this device as a test device when test ads are enabled
        final RequestConfiguration.Builder requestConfigurationBuilder = new RequestConfiguration.Builder();
        // This is a global MobileAds setting that also affects later requests in the process. The
        // device id is upper-cased with the default locale.
        if (Application.getVR().getBoolean(R.bool.use_dfp_test_ads)) {
            requestConfigurationBuilder.setTestDeviceIds(Collections.singletonList(User.getDeviceId().toUpperCase(Locale.getDefault())));
            MobileAds.setRequestConfiguration(requestConfigurationBuilder.build());
        }

        if (catalog != null) {
            // Mutates the caller's map, so targetingParams must be modifiable whenever a catalog
            // is passed; the lookup key uses the same customer/folderId form.
            targetingParams.put(ISSUE, MhnTitleIssueMappingKt.convertTitleToIssue(catalog.getCustomer() + "/" + catalog.getFolderId()));
        }

        AdManagerAdRequest.Builder adRequestBuilder = new AdManagerAdRequest.Builder();
        addKeyValues(adRequestBuilder, catalog, targetingParams);

        // Build
        AdManagerAdRequest adRequest = adRequestBuilder.build();
        // The loader is built only after the native options are set. loadAd is asynchronous, so
        // the view is returned empty and filled in by the loaded callback.
        AdLoader dfpAdLoader = adLoader.build();

        // Start ad fetch.
        dfpAdLoader.loadAd(adRequest);
        return adView;
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void configureWebView(WebView webView) {
        WebSettings settings = webView.getSettings();

        // Use the width to set the scale
        webView.setInitialScale(1);
        // With initial scale 1 and a wide viewport, the page is laid out at its own width and
        // zoomed out to fit the view.
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setAllowContentAccess(false);
        settings.setJavaScriptEnabled(true);

        webView.setWebChromeClient(new WebChromeClient());
        // Each link navigation inside the ad goes to the external browser. Returning true keeps
        // the web view on its current page.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                openLink(view.getContext(), url);
                return true;
            }

            /**
             * Notify the host application that a page has finished loading.
             *
             * @param view The WebView that is initiating the callback.
             */
            @Override
            public void onPageFinished(WebView view, String url) {
            }
        });

        if (L.isLog()) {
            // When logging is on, this replaces the plain chrome client set above and forwards
            // page console output to the log; returning true marks each message handled.
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                    L.d(getLogTag(), consoleMessage.message() + " -- From line " + consoleMessage.lineNumber() + " of " + consoleMessage.sourceId
                            ());
                    return true;
                }
            });
        }
        // This static switch applies to every WebView in the process, not only to ad views.
        WebView.setWebContentsDebuggingEnabled(L.isLog());
    }

    static void openLink(Context context, String url) {
        openInBrowser(context, url);
    }

    private static void openInBrowser(Context context, String url) {
        // build URL string properly
        if (url != null && !url.contains("://")) {
            url = "http://" + url;
        }
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(URLHelper.enrichUrl(url))));
    }

    /**
     * Adds orientation to every request, then catalog fields when a catalog is given, then the
     * configured key/value pairs by index, and the caller's pairs last. The ISSUE key first
     * receives the catalog's customer, and afterwards the converted issue from the caller map when
     * createNativeAdView added it.
     */
    protected void addKeyValues(AdManagerAdRequest.Builder builder, final Catalog catalog, Map<String, String> targetingParams) {

        ContextHolder.Companion.getInstance().appResources.getString(R.string.flavor_name);
        // The orientation is applied for all banners.
        builder.addCustomTargeting(ORIENTATION_KEY, Screen.isInLandscape() ? ORIENTATION_VALUE_LANDSCAPE : ORIENTATION_VALUE_PORTRAIT);
        if (catalog != null) {
            builder.addCustomTargeting(PUBLICATIONDATE, catalog.getPublished());
            builder.addCustomTargeting(CUSTOMER, catalog.getCustomer());
            builder.addCustomTargeting(ISSUE, catalog.getCustomer());
            builder.addCustomTargeting(FOLDERID, catalog.getFolderId());
        }
        String[] targetingKeys = Application.getVR().getStringArray(R.array.dfp_targeting_keys);
        String[] targeingValues = Application.getVR().getStringArray(R.array.dfp_targeting_values);
        // Keys without a value at the same index are skipped: three keys and two values send only
        // the first two pairs.
        for (int i = 0; i < targetingKeys.length; i++) {
            if (i < targeingValues.length) {
                builder.addCustomTargeting(targetingKeys[i], targeingValues[i]);
            }
        }
        if (targetingParams != null) {
            for (String key : targetingParams.keySet()) {
                builder.addCustomTargeting(key, targetingParams.get(key));
            }
        }
    }

    /**
     * Uses the same rule as the banner helper. The first dfp_ads_pages entry that equals either
     * page of the spread, or is -1 when the left page is below -1, picks the id at that index. For
     * example, pages {3, -1, 10} and a spread with left page -2 pick the second id. Without a
     * match a random index is used, and an empty list gives an empty string.
     */
    public String getUnitId(Spread spread) {
        // Get page specific id of this spread
        String[] pageSpecificUnitIds = Application.getVR().getStringArray(R.array.dfp_ads_ids);
        int[] pageSpecificUnitPages = Application.getVR().getIntArray(R.array.dfp_ads_pages);

        // Use the unit id configured for one of this spread's pages, if any.
        for (int i = 0; i < pageSpecificUnitPages.length; i++) {
            if (spread.pages.leftPage == pageSpecificUnitPages[i] ||
                    spread.pages.rightPage == pageSpecificUnitPages[i] ||
                    (spread.pages.leftPage < -1 && pageSpecificUnitPages[i] == -1)) {
                return pageSpecificUnitIds[i];
            }
        }
        // If we get here we couldn't find one that matched the current interstitial spread, let's return a random one to show and hope it fits
        // the page.
        if (pageSpecificUnitPages.length > 0) {
            // Math.random stays below 1, so the index runs from 0 to length-1 and never reaches
            // the array length.
            int randomIndex = (int) (Math.random() * pageSpecificUnitPages.length);
            return pageSpecificUnitIds[randomIndex];
        }
        return "";
    }

    static String getLogTag() {
        return LOG_TAG;
    }

    private AdListener createSpreadAdListener(final Spread spread) {
        return new AdListener() {

            @Override
            public void onAdClosed() {
                L.d(getLogTag(), "Dfp ad closed for spread " + spread);
            }

            @Override
            public void onAdFailedToLoad(@NonNull final LoadAdError errorCode) {
                // Unlike the banner helper, failure here does not disable the view. It only
                // broadcasts REMOVE_SPREAD with the spread, and sends nothing when the spread is
                // null.
                L.d(getLogTag(), "DFP interstitial couldn't load, removing spread for " + spread);
                L.w(getLogTag(), "Error. Reason: " + errorCode);
                removeSpread();
            }

            private void removeSpread() {
                if (spread != null) {
                    final Intent intent = new Intent();
                    intent.setAction("com.velrotor.reader.action.REMOVE_SPREAD");
                    intent.putExtra("spread", spread);
                    LocalBroadcastManager.getInstance(Application.getAppContext()).sendBroadcast(intent);
                }
            }

            @Override
            public void onAdLoaded() {
                L.d(getLogTag(), "Dfp ad loaded for spread " + spread);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }
        };
    }

    // Reports whether a fling is a swipe in any direction
    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Distance is in pixels and velocity in pixels per second, with horizontal moves
            // checked against velocityX and vertical moves against velocityY. A horizontal move of
            // 150 at 300 per second counts as a swipe, while 150 at 100 per second does not.
            final int SWIPE_MIN_DISTANCE = 120;
            final int SWIPE_THRESHOLD_VELOCITY = 200;

            // right to left swipe
            if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                return true;
            }
            // left to right swipe
            if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                return true;
            }
            // bottom to top swipe
            if (e1.getY() - e2.getY() > SWIPE_MIN_DISTANCE && Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY) {
                return true;
            }
            // top to bottom swipe
            return e2.getY() - e1.getY() > SWIPE_MIN_DISTANCE && Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY;
        }
    }
}
