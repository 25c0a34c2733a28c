/*
 * Reads the divider drawable from the theme once and reserves room for it after each item in
 * getItemOffsets. onDraw then paints the divider into that gap. Without a listDivider in the
 * theme, both steps do nothing.
 */
package com.velrotor.reader.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View

import androidx.recyclerview.widget.RecyclerView

/**
 * Draws the theme's list divider between the items of a list; [orientation] is 1 for a vertical
 * list (dividers below the items) and 0 for a horizontal one (dividers right of the items).
 */
class DividerItemDecoration(context: Context, private val orientation: Int) : RecyclerView.ItemDecoration() {

    /**
     * The typed array must be recycled; finally does this even when reading fails.
     */
    private val divider: Drawable? = context.obtainStyledAttributes(intArrayOf(android.R.attr.listDivider)).run {
        try {
            getDrawable(0)
        } finally {
            recycle()
        }
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val divider = divider ?: return
        // childCount - 1 skips the last visible child, so no divider is painted after it, though
        // its offset is still reserved.
        for (i in 0 until parent.childCount - 1) {
            val child = parent.getChildAt(i)
            // The margin is added so the divider starts outside the child's margin box.
            val params = child.layoutParams as RecyclerView.LayoutParams
            // Any orientation other than VERTICAL is drawn as horizontal.
            if (orientation == VERTICAL) {
                val top = child.bottom + params.bottomMargin
                // Spans the list's width inside its padding, with the drawable's intrinsic height.
                divider.setBounds(parent.paddingLeft, top, parent.width - parent.paddingRight, top + divider.intrinsicHeight)
            } else {
                val left = child.right + params.rightMargin
                divider.setBounds(left, parent.paddingTop, left + divider.intrinsicWidth, parent.height - parent.paddingBottom)
            }
            divider.draw(canvas)
        }
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val divider = divider ?: return
        if (orientation == VERTICAL) {
            outRect.set(0, 0, 0, divider.intrinsicHeight)
        } else {
            outRect.set(0, 0, divider.intrinsicWidth, 0)
        }
    }

    companion object {
        const val HORIZONTAL = 0
        const val VERTICAL = 1
    }
}
