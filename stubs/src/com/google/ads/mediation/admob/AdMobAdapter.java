// Stand-in for Google Mobile Ads (Ad Manager; no usable version is served): it loads no ad, every request fails with no fill.
package com.google.ads.mediation.admob;

/** Names the AdMob network when extras (e.g. "npa") are added to a request. */
public final class AdMobAdapter {
    private AdMobAdapter() {}
}
