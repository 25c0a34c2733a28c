/*
 * Extension that changes the column count of a RecyclerView whose layout manager is a grid.
 */
package com.velrotor.reader.base.utils.extensions

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Sets the number of columns of a grid; other layout managers are left as they are.
 */
fun RecyclerView.setSpanCountOnRecyclerView(spanCount: Int) {
    val gridLayoutManager = layoutManager as? GridLayoutManager ?: return
    // A relayout is requested only on an actual change, so repeated calls with the same count do
    // nothing.
    if (gridLayoutManager.spanCount != spanCount) {
        gridLayoutManager.spanCount = spanCount
        requestLayout()
    }
}
