package com.velrotor.reader.utilities

import com.velrotor.reader.base.model.Spread

/**
 * The marker spreads of the interstitial ad pages: a left page below -1 makes a spread an ad
 * spread; one marker stands for the ad before and one for the ad after a page.
 */
object SpreadHelper {

    private val leftInterstitialSpread = Spread(-2, 0)
    private val rightInterstitialSpread = Spread(-3, 0)

    @JvmStatic
    fun getLeftInterstitialSpread(): Spread = leftInterstitialSpread

    @JvmStatic
    fun getRightInterstitialSpread(): Spread = rightInterstitialSpread
}
