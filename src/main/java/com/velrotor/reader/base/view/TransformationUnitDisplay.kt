/*
 * Converts dp to pixels with the system display density, e.g. 16 dp at 2.75 gives 44 px.
 */
package com.velrotor.reader.base.view

import android.content.res.Resources

import kotlin.math.roundToInt

/**
 * Converts the dp values of the module configuration into pixels of this device's screen.
 */
class TransformationUnitDisplay {

    fun dpToPx(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density).roundToInt()
}
