package com.velrotor.reader.providers;

import androidx.fragment.app.Fragment;

import com.velrotor.reader.base.model.Spread;

/**
 * Supplies the full-page ads shown between the pages of the page reader.
 */
public interface AdProvider {

    /**
     * The ad page for the pager position of an interstitial spread.
     */
    Fragment getAdFragment(int position, Spread spread);

    /**
     * Starts loading the ad of a spread before it is shown.
     */
    void preload(Spread spread);

    /**
     * Drops all loaded ads.
     */
    void unload();

    /**
     * The pages after which an ad page is inserted (-1: at the interstitial spreads), or null when
     * no ads are configured.
     */
    int[] getAdPages();
}
