// Stand-in for Google Mobile Ads (Ad Manager; no usable version is served): it loads no ad, every request fails with no fill.
package com.google.android.gms.ads;

public final class MobileAds {
    private static volatile RequestConfiguration requestConfiguration = new RequestConfiguration.Builder().build();

    private MobileAds() {}

    /**
     * The configuration is only stored and never read here, unlike Google Mobile Ads, which
     * applies it to all later requests.
     */
    public static void setRequestConfiguration(RequestConfiguration configuration) {
        requestConfiguration = configuration;
    }
}
