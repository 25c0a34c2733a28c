// Stand-in for Google Mobile Ads (Ad Manager; no usable version is served): it loads no ad, every request fails with no fill.
package com.google.android.gms.ads.formats;

/** Options for native ads: whether image assets come as URLs instead of downloaded images. */
public final class NativeAdOptions {
    private final boolean returnUrlsForImageAssets;

    private NativeAdOptions(boolean returnUrlsForImageAssets) {
        this.returnUrlsForImageAssets = returnUrlsForImageAssets;
    }

    public static final class Builder {
        private boolean returnUrlsForImageAssets;

        public Builder setReturnUrlsForImageAssets(boolean value) {
            returnUrlsForImageAssets = value;
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions(returnUrlsForImageAssets);
        }
    }
}
