/*
 * Static UI helpers that reach the app's resources through ContextHolder: a brightness test for
 * colours, a dp-to-pixel conversion and an accent tint for drawables.
 */
package com.velrotor.reader.base.utils;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import androidx.annotation.Nullable;
import androidx.core.graphics.drawable.DrawableCompat;

import com.velrotor.reader.base.ContextHolder;
import com.velrotor.reader.base.R;

/**
 * Static helpers for colours and sizes on screen.
 */
public final class UIHelper {

    private UIHelper() {
        // Static Helper class
    }

    /**
     * Whether the colour is dark enough to need light text on it (perceived brightness below
     * half).
     */
    public static boolean isColorDark(int color) {
        // Weighted sum of the channels, scaled to 0..1 and inverted. Pure red gives darkness 0.701
        // and counts as dark; grey 128 gives about 0.498 and does not. Alpha is ignored.
        double darkness = 1 - (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
        return darkness >= 0.5;
    }

    /**
     * The number of pixels of dp density-independent pixels on this screen.
     */
    public static int getPixels(int dp) {
        // Scales by the display density and rounds, e.g. 16 dp at density 2.75 gives 44 px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                ContextHolder.Companion.getInstance().getContext().getResources().getDisplayMetrics()));
    }

    /**
     * Tints the drawable, if any, with the app's accent colour.
     */
    public static void paintDrawableWithAccentColor(@Nullable Drawable drawable) {
        if (drawable != null) {
            // mutate gives the drawable its own state, so the tint does not spread to other
            // drawables loaded from the same resource.
            DrawableCompat.setTint(drawable.mutate(),
                    ContextHolder.Companion.getInstance().getAppResources().getColor(R.color.vl_key_color));
        }
    }
}
