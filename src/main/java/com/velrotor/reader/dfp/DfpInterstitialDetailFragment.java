/*
 * Fragment that shows one DFP ad view for a spread, created from position, spread and catalog
 * arguments. initAdView either detaches an existing view for reuse or builds a new native ad view.
 * Each time the fragment becomes visible, a NativeCustomAdView records an impression.
 */
package com.velrotor.reader.dfp;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.velrotor.reader.base.model.Catalog;
import com.velrotor.reader.base.model.Spread;
import com.velrotor.reader.base.utils.L;
import com.velrotor.reader.fragments.AbstractInterstitialFragment;

public class DfpInterstitialDetailFragment extends AbstractInterstitialFragment<ViewGroup> {

    private static final String LOG_TAG = DfpInterstitialDetailFragment.class.getSimpleName();

    public static DfpInterstitialDetailFragment newInstance(int position, Spread spread, Catalog catalog) {
        final DfpInterstitialDetailFragment f = new DfpInterstitialDetailFragment();
        final Bundle args = new Bundle();
        args.putInt("extra_unique_id", position);
        args.putParcelable("extra_spread", spread);
        args.putSerializable("extra_catalog", catalog);
        f.setArguments(args);
        return f;
    }

    @Override
    protected void initAdView(Bundle savedInstanceState) {
        // An existing view is detached from its old parent because an Android view can have only
        // one parent. That parent must be a RelativeLayout or null, otherwise the cast throws.
        if (mAdView == null) {
            mAdView = new DfpNativeAdHelper().createView(getActivity(), mSpread, mCatalog);
        } else {
            // Remove from previous parent
            RelativeLayout parent = (RelativeLayout) mAdView.getParent();
            if (parent != null) {
                parent.removeView(mAdView);
            }
        }
    }

    @Override
    public void onDestroy() {
        mAdView = null;
        super.onDestroy();
    }

    protected void trackAd() {
        // Only native ads needs to be tracked
        if (mAdView instanceof NativeCustomAdView) {
            L.d(LOG_TAG, "Dfp ad for " + mSpread + " recording impression");
            ((NativeCustomAdView) mAdView).recordImpression();
        }
    }

    @Override
    public int getItemId() {
        // Returns the position stored by newInstance, or -1 without arguments; toString reports
        // the same value.
        return getArguments() != null ? getArguments().getInt("extra_unique_id") : -1;
    }

    @Override
    protected void onVisibilityChanged(boolean visibility) {
        // An impression is recorded on every change to visible, not only the first.
        if (visibility) {
            trackAd();
        }
    }

    @Override
    public String toString() {
        return getArguments() != null ? "" + getArguments().getInt("extra_unique_id") : super.toString();
    }
}
