/*
 * Holds a custom-format native ad and an asset name in a FrameLayout, and forwards click and
 * impression calls to the ad. Until setNativeAd stores a non-null ad, performClick and
 * recordImpression do nothing. Callers must therefore set the ad before these calls can reach the
 * ads SDK.
 */
package com.velrotor.reader.dfp;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.ads.nativead.NativeCustomFormatAd;

public class NativeCustomAdView extends FrameLayout {

    private NativeCustomFormatAd nativeAd;
    private String assetName;

    public NativeCustomAdView(Context context) {
        super(context);
    }

    /**
     * Clicks the asset named by the argument rather than the stored assetName field. With no ad
     * set, the click is dropped silently.
     */
    public void performClick(String assetName) {
        if (nativeAd != null) {
            nativeAd.performClick(assetName);
        }
    }

    public void recordImpression() {
        if (nativeAd != null) {
            nativeAd.recordImpression();
        }
    }

    public NativeCustomAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NativeCustomAdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(21)
    public NativeCustomAdView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public String getAssetName() {
        return assetName;
    }

    /**
     * Only stored so callers can read it back through getAssetName; nothing in this class uses it.
     */
    public void setAssetName(String assetName) {
        this.assetName = assetName;
    }

    public void setNativeAd(NativeCustomFormatAd nativeAd) {
        this.nativeAd = nativeAd;
    }

}
