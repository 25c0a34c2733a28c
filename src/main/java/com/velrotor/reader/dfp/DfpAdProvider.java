/*
 * Supplies DFP ad fragments for spreads and keeps a map of preloaded native ad views keyed by
 * spread. The constructor checks the configured application id. When the id is usable, or the
 * build is a QA build, it reads the ad page list and preloads views for both interstitial spreads
 * if that list holds -1. getAdFragment hands a cached, enabled view to a new fragment and then
 * preloads a replacement, so a handed-out view is no longer in the map. unload empties the map.
 */
package com.velrotor.reader.dfp;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Keep;
import androidx.fragment.app.Fragment;

import com.velrotor.reader.Application;
import com.velrotor.reader.base.ContextHolder;
import com.velrotor.reader.base.model.Catalog;
import com.velrotor.reader.base.model.Spread;
import com.velrotor.reader.base.utils.L;
import com.velrotor.reader.fragments.AbstractInterstitialFragment;
import com.velrotor.reader.providers.AdProvider;
import com.velrotor.reader.utilities.SpreadHelper;

import java.util.HashMap;

@Keep
public class DfpAdProvider implements AdProvider {
    private static final String TAG = "DfpAdProvider";

    private final Catalog mCatalog;
    private final Context mContext;
    private final HashMap<Spread, ViewGroup> mViews;
    private final int[] mPages;

    public static final int startIndex = 0;

    public DfpAdProvider(Context context, final Catalog catalog) {
        mViews = new HashMap<>();
        // The id is usable only when it is non-empty and differs from the generic placeholder id.
        boolean canShowAd = !ContextHolder.Companion.getInstance().appResources.getString(R.string.dfp_application_id).equals("") &&
                !(ContextHolder.Companion.getInstance().appResources.getString(R.string.dfp_application_id)
                        .equals(ContextHolder.Companion.getInstance().appResources.getString(R.string.generic_dfp_application_id)));

        boolean isQaBuild = ContextHolder.Companion.getInstance().appResources.getString(R.string.customer_prefix).startsWith("vlqa");
        // If we have no application id, or it hasn't been changed from the generic default id, and this isn't a QA build, then mark
        // this build as misconfigured
        String misconfiguredMessage = "You need to set dfp_application_id to your apps com.google.android.gms.ads.APPLICATION_ID instead of" +
                " generic_dfp_application_id or empty string";
        mContext = context;
        mCatalog = catalog;
        // A QA build skips the id check. When setup is skipped, mPages stays null, so getAdPages
        // returns null and nothing is preloaded.
        if (!canShowAd && !isQaBuild) {
            mPages = null;
            Toast.makeText(context, misconfiguredMessage, Toast.LENGTH_LONG).show();
        } else {
            Application.getVR().getStringArray(R.array.dfp_ads_ids);
            mPages = Application.getVR().getIntArray(R.array.dfp_ads_pages);
            // In getUnitId a -1 entry matches any spread whose left page is below -1. Each -1
            // entry preloads both interstitial spreads, and repeated entries just replace the same
            // map entries.
            for (int page : mPages) {
                if (page == -1) {
                    preload(SpreadHelper.getLeftInterstitialSpread());
                    preload(SpreadHelper.getRightInterstitialSpread());
                }
            }
        }
    }

    @Override
    public Fragment getAdFragment(int position, Spread spread) {
        AbstractInterstitialFragment fragment = DfpInterstitialDetailFragment.newInstance(position, spread, mCatalog);
        // A cached view whose isEnabled is false stays in the map and is not handed over.
        if (mViews.containsKey(spread)) {
            if (mViews.get(spread).isEnabled()) {
                L.d(TAG, "Using cached page specific interstitial for spread " + spread);
                fragment.setView(mViews.get(spread));
                preload(spread);
            }
        }
        return fragment;
    }

    @Override
    public void preload(Spread spread) {
        L.d(TAG, "Pre-loading DFP view for spread " + spread);
        // Replaces any earlier view for the same spread. The ad request starts at once, so the
        // view may still be empty when a fragment receives it.
        mViews.put(spread, new DfpNativeAdHelper().createView(mContext, spread, mCatalog));
    }

    @Override
    public void unload() {
        synchronized (mViews) {
            mViews.clear();
        }
    }

    @Override
    public int[] getAdPages() {
        return mPages;
    }
}
