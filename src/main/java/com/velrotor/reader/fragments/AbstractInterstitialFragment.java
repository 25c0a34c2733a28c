/*
 * Base class for ad pages shown in the page reader. onCreate reads the spread and catalog from the
 * arguments. onCreateView lets the subclass create or prepare mAdView and centres it in a fresh
 * full-size RelativeLayout. onResume and onPause turn lifecycle events into visibility calls. A
 * preloaded ad is used only if setView is called before the view is created.
 */
package com.velrotor.reader.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.velrotor.reader.base.model.Catalog;
import com.velrotor.reader.base.model.Spread;

/**
 * A full-page ad shown as a page of the page reader. The subclass creates the ad view in
 * {@link #initAdView(Bundle)} unless the ad provider handed over a preloaded one with
 * {@link #setView(View)}; the page reader reports visibility changes.
 *
 * @param <V> type of the ad view
 */
public abstract class AbstractInterstitialFragment<V extends View> extends Fragment {

    protected V mAdView;
    protected Spread mSpread;
    protected Catalog mCatalog;

    public void setView(V view) {
        mAdView = view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // A missing key leaves its field null, and with no arguments both stay null.
            mSpread = args.getParcelable("extra_spread");
            mCatalog = (Catalog) args.getSerializable("extra_catalog");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        RelativeLayout layout = new RelativeLayout(inflater.getContext());
        // Runs on every view creation, so a view handed over by setView is already in mAdView when
        // the subclass is called.
        initAdView(savedInstanceState);
        // If the subclass leaves mAdView null, the page shows an empty layout instead of failing.
        if (mAdView != null) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            layout.addView(mAdView, params);
        }
        return layout;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Called after super.onResume, and in onPause before super.onPause, so subclasses see the
        // page as visible only while the fragment is resumed.
        onVisibilityChanged(true);
    }

    @Override
    public void onPause() {
        onVisibilityChanged(false);
        super.onPause();
    }

    /**
     * Creates {@link #mAdView} when none was handed over, or prepares the handed-over one.
     */
    protected abstract void initAdView(Bundle savedInstanceState);

    /**
     * Stable id of this page in the pager.
     */
    public abstract int getItemId();

    /**
     * Called when the page becomes visible or hidden.
     */
    protected void onVisibilityChanged(boolean visible) {
    }
}
