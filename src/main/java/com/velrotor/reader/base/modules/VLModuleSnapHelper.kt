/*
 * Snaps a horizontal RecyclerView so that the item nearest the start lines up with the padded
 * start plus leftMarginPixels. It also caps how far a single fling travels. A Scroller with a
 * decelerating interpolator, created on attach, simulates each fling within plus or minus half the
 * visible width. The orientation helper is built lazily by getHelper and reused by every later
 * calculation.
 */
package com.velrotor.reader.base.modules

import android.content.Context
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.Scroller

import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView

import kotlin.math.abs

class VLModuleSnapHelper(
    val leftMarginPixels: Int
) : LinearSnapHelper() {

    // Half of the visible width; limits how far a single fling can scroll
    private var maxFlingDistance = 0
    private var scroller: Scroller? = null
    private var context: Context? = null
    private var orientationHelper: OrientationHelper? = null

    override fun attachToRecyclerView(recyclerView: RecyclerView?) {
        if (recyclerView != null) {
            context = recyclerView.context
            scroller = Scroller(context, DecelerateInterpolator())
        } else {
            scroller = null
            context = null
        }
        super.attachToRecyclerView(recyclerView)
    }

    override fun calculateScrollDistance(velocityX: Int, velocityY: Int): IntArray {
        val result = IntArray(2)
        // orientationHelper is created only by getHelper, through findSnapView or
        // calculateDistanceToFinalSnap, so a fling adds no distance until one of those has run.
        if (orientationHelper == null) {
            return result
        }
        if (maxFlingDistance == 0) {
            // This is computed once and cached. With startAfterPadding 0 and endAfterPadding 1080,
            // the cap is 540 px in either direction.
            maxFlingDistance = (orientationHelper!!.endAfterPadding - orientationHelper!!.startAfterPadding) / 2
        }
        scroller?.fling(0, 0, velocityX, velocityY, -maxFlingDistance, maxFlingDistance, 0, 0)
        result[0] = scroller?.finalX ?: 0
        result[1] = scroller?.finalY ?: 0
        return result
    }

    override fun calculateDistanceToFinalSnap(layoutManager: RecyclerView.LayoutManager, targetView: View): IntArray {
        val result = IntArray(2)
        // Only the x distance is set, and y stays 0 because the helper is horizontal.
        result[0] = distanceToStart(targetView, getHelper(layoutManager))
        return result
    }

    override fun findSnapView(layoutManager: RecyclerView.LayoutManager?) = findClosestChildToStart(layoutManager, getHelper(layoutManager))

    private fun distanceToStart(targetView: View, helper: OrientationHelper): Int {
        // For example, a decorated start of 300 with padding 16 and leftMarginPixels 24 gives 260,
        // so the content moves 260 px toward the start.
        return helper.getDecoratedStart(targetView) - (helper.startAfterPadding + leftMarginPixels)
    }

    private fun findClosestChildToStart(layoutManager: RecyclerView.LayoutManager?, helper: OrientationHelper): View? {
        if (layoutManager == null) return null

        val childCount = layoutManager.childCount
        if (childCount == 0) {
            return null
        }
        var target: View? = null

        var lastDistance = Int.MAX_VALUE
        val fromStart = helper.startAfterPadding

        for (i in 0 until childCount) {
            val child = layoutManager.getChildAt(i)
            // Distance is measured from the padded start without leftMarginPixels. Because the
            // test is a strict less-than, the earlier child wins a tie.
            val distance = abs(helper.getDecoratedStart(child!!) - fromStart)
            if (distance < lastDistance) {
                lastDistance = distance
                target = child
            }
        }
        return target
    }

    private fun getHelper(layoutManager: RecyclerView.LayoutManager?): OrientationHelper {
        // The first layout manager passed builds the helper, and later calls reuse it whatever
        // manager they pass.
        val helper = orientationHelper ?: OrientationHelper.createHorizontalHelper(layoutManager)
        orientationHelper = helper
        return helper!!
    }
}
