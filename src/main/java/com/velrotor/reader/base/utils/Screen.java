/*
 * Reads screen facts on demand from the resources of the context in ContextHolder, so each call
 * reflects the current configuration, for example after a rotation. Size classes use the smallest
 * width in dp, which does not change with orientation. Image choices use the longer side in
 * physical pixels.
 */
package com.velrotor.reader.base.utils;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.velrotor.reader.base.ContextHolder;

/**
 * Facts about the device's screen: its size class, orientation and the backdrop image format
 * that fits it.
 */
public final class Screen {

    /** Smallest width (dp) from which a screen counts as big (a tablet). */
    private static final int BIG_SCREEN_MIN_DP = 600;
    /** Smallest width (dp) from which a big screen shows two panels side by side. */
    private static final int TWO_PANELS_MIN_DP = 720;
    /** Screens whose longer side has more pixels than this get the large backdrop images. */
    private static final int LARGE_IMAGE_MIN_PX = 1024;

    private Screen() {
        // Static Helper class
    }

    public static boolean isBigScreen() {
        // Smallest width ignores orientation, so a 600 dp tablet counts as big in portrait and
        // landscape alike.
        return configuration().smallestScreenWidthDp >= BIG_SCREEN_MIN_DP;
    }

    public static boolean hasTwoPanels() {
        return configuration().smallestScreenWidthDp >= TWO_PANELS_MIN_DP;
    }

    public static boolean isInLandscape() {
        return configuration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /** The 1536 px JPEG backdrop instead of the default one. */
    public static boolean useLargeJpg() {
        // Example: a 1080 by 2400 px screen has a longer side of 2400, above 1024, so it gets the
        // large image; a 768 by 1024 screen does not, since the test is strictly greater.
        return longerSidePx() > LARGE_IMAGE_MIN_PX;
    }

    /** WebP backdrops, which every supported Android version decodes. */
    public static boolean useWebP() {
        return true;
    }

    /** The 2048 px WebP backdrop instead of the 1024 px one. */
    public static boolean useLargeWebP() {
        // Same threshold as useLargeJpg, so both formats switch to their large size together.
        return longerSidePx() > LARGE_IMAGE_MIN_PX;
    }

    private static Resources resources() {
        return ContextHolder.Companion.getInstance().getContext().getResources();
    }

    private static Configuration configuration() {
        return resources().getConfiguration();
    }

    private static int longerSidePx() {
        DisplayMetrics metrics = resources().getDisplayMetrics();
        return Math.max(metrics.widthPixels, metrics.heightPixels);
    }
}
