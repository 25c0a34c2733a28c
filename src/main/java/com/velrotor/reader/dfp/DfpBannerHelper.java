/*
 * Builds a multi-size Ad Manager banner view for a spread and starts its ad request. createView
 * attaches a listener and offers a fixed list of sizes plus one at half the display size. It picks
 * the unit id from the page configuration through getUnitId and targets by orientation and catalog
 * data through addKeyValues and getIssueForTitle. Load results arrive through the listener:
 * success tags the view, while failure disables it and broadcasts REMOVE_SPREAD for the spread.
 */
package com.velrotor.reader.dfp;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.velrotor.reader.Application;
import com.velrotor.reader.base.model.Catalog;
import com.velrotor.reader.base.model.Spread;
import com.velrotor.reader.base.preferences.ReaderPreferenceUtilities;
import com.velrotor.reader.base.utils.L;
import com.velrotor.reader.base.utils.Screen;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

public class DfpBannerHelper {

    private static final String LOG_TAG = "DfpBannerHelper";

    public static final String ORIENTATION_KEY = "orientation";
    public static final String ORIENTATION_VALUE_LANDSCAPE = "landscape";
    public static final String ORIENTATION_VALUE_PORTRAIT = "portrait";
    public static final String PUBLICATIONDATE = "nozmhn_pubdate";
    public static final String FOLDERID = "nozmhn_folderID";
    public static final String CUSTOMER = "customer";

    /**
     * Orientation is always sent. With a catalog, publication date, folder id, customer and an
     * issue value are added under the key named by the dfp_issue string; with a null catalog only
     * orientation goes out.
     */
    protected void addKeyValues(AdManagerAdRequest.Builder builder, final Catalog catalog) {
        // The orientation is applied for all banners.
        builder.addCustomTargeting(ORIENTATION_KEY, Screen.isInLandscape() ? ORIENTATION_VALUE_LANDSCAPE : ORIENTATION_VALUE_PORTRAIT);

        if (catalog != null) {
            builder.addCustomTargeting(PUBLICATIONDATE, catalog.getPublished());
            builder.addCustomTargeting(FOLDERID, catalog.getFolderId());
            builder.addCustomTargeting(CUSTOMER, catalog.getCustomer());
            builder.addCustomTargeting(Application.getVR().getString(R.string.dfp_issue),
                    getIssueForTitle(catalog.getCustomer(), catalog.getFolderId()));
        }

    }

    public AdManagerAdView createView(Context context, final Spread spread, final Catalog catalog) {

        final AdManagerAdView adView = new AdManagerAdView(Application.getAppContext());

        // The listener is set before loadAd below, so every load result reaches it.
        adView.setAdListener(createAdListener(spread, adView));

        // Display size in pixels, used for the last candidate size: a 1080x1920 display adds
        // 540x960.
        final int width = Application.getVR().getDisplayMetrics().widthPixels;
        final int height = Application.getVR().getDisplayMetrics().heightPixels;

        ArrayList<AdSize> sizes = new ArrayList<AdSize>();

        sizes.add(AdSize.FLUID);
        sizes.add(AdSize.SMART_BANNER);

        sizes.add(AdSize.BANNER);
        sizes.add(AdSize.FULL_BANNER);
        sizes.add(AdSize.LARGE_BANNER);

        sizes.add(new AdSize(1024, 768));
        sizes.add(new AdSize(768, 1024));

        sizes.add(new AdSize(300, 600));
        sizes.add(new AdSize(480, 320));

        sizes.add(new AdSize(300, 250));

        sizes.add(new AdSize(1, 1));

        sizes.add(new AdSize(width / 2, height / 2));

        // The ad server may fill the slot with any one of these listed sizes.
        adView.setAdSizes(sizes.toArray(new AdSize[0]));

        String unitId = getUnitId(spread);

        adView.setAdUnitId(unitId);

        // Register this device as a test device when test ads are enabled
        final RequestConfiguration.Builder requestConfigurationBuilder = new RequestConfiguration.Builder();

        // Test device registration goes through MobileAds and so applies to later requests in the
        // process as well. The stored preference_unique_id must be non-null, because it is
        // upper-cased with the default locale.
        if (Application.getVR().getBoolean(R.bool.use_dfp_test_ads)) {
            String logcatDeviceId = ReaderPreferenceUtilities.getPreferencesString("preference_unique_id");
            logcatDeviceId = logcatDeviceId.toUpperCase(Locale.getDefault());
            requestConfigurationBuilder.setTestDeviceIds(Collections.singletonList(logcatDeviceId));
            MobileAds.setRequestConfiguration(requestConfigurationBuilder.build());
        }

        AdManagerAdRequest.Builder banner = new AdManagerAdRequest.Builder();

        addKeyValues(banner, catalog);
        AdManagerAdRequest adRequest = banner.build();

        // Load the adView with the ad request
        adView.loadAd(adRequest);

        return adView;
    }

    /**
     * Builds the key customer/folderId, so "abc" and "12" give "abc/12". It returns the value at
     * the same index in dfp_targeting_values for the first equal entry in dfp_targeting_keys, or
     * an empty string when nothing matches. The values array must reach the matched index.
     */
    public String getIssueForTitle(final String customer, final String folderId) {
        String key = customer + "/" + folderId;
        String[] targetingKeys = Application.getVR().getStringArray(R.array.dfp_targeting_keys);
        String[] targetingValues = Application.getVR().getStringArray(R.array.dfp_targeting_values);

        int count = 0;
        for (String tmpKey : targetingKeys) {
            if (key.equals(tmpKey)) {
                return targetingValues[count];
            }
            count++;
        }
        return "";
    }

    /**
     * Scans dfp_ads_pages in order and returns the id at the same index in dfp_ads_ids for the
     * first entry that equals either page of the spread, or is -1 when the left page is below -1.
     * For example, pages {3, -1, 10} and a spread of pages 10 and 11 return the third id. With no
     * match a random index from 0 to length-1 is used; an empty page list gives an empty string.
     * spread must not be null.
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
            int randomIndex = (int) (Math.random() * pageSpecificUnitPages.length);
            return pageSpecificUnitIds[randomIndex];
        }
        return "";
    }

    static String getLogTag() {
        return LOG_TAG;
    }

    private AdListener createAdListener(final Spread spread, final AdManagerAdView adView) {
        return new AdListener() {

            @Override
            public void onAdClosed() {
                L.d(getLogTag(), "Dfp ad closed for spread " + spread);

            }

            @Override
            public void onAdFailedToLoad(@NonNull final LoadAdError errorCode) {
                // On failure the view is disabled, which DfpAdProvider.getAdFragment checks
                // through isEnabled, and a REMOVE_SPREAD local broadcast carries the spread as an
                // extra. A null spread sends nothing.
                L.d(getLogTag(), "DFP interstitial couldn't load, removing spread for " + spread);
                L.w(getLogTag(), "Error. Reason: " + errorCode);
                adView.setEnabled(false);
                removeSpread();
            }

            private void removeSpread() {
                if (spread != null) {
                    Intent intent = new Intent();
                    intent.setAction("com.velrotor.reader.action.REMOVE_SPREAD");
                    intent.putExtra("spread", spread);
                    LocalBroadcastManager.getInstance(Application.getAppContext()).sendBroadcast(intent);
                }
            }

            @Override
            public void onAdLoaded() {
                L.d(getLogTag(), "Dfp ad loaded for spread " + spread);
                // The SUCCESS tag is set only here, so a view that failed or is still loading has
                // no such tag.
                adView.setTag("SUCCESS");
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


}
