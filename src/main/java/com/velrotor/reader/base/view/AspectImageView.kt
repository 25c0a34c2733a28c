/*
 * Keeps a width-to-height ratio and applies it after the normal measure pass, changing only the
 * height.
 */
package com.velrotor.reader.base.view

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

/**
 * An image view whose height follows its measured width in the ratio of the image it shows
 * (set with [setAspectRatio]); without a valid ratio it measures like a plain image view.
 */
class AspectImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private var ratioWidth = 0
    private var ratioHeight = 0

    fun setAspectRatio(width: Int, height: Int) {
        if (width <= 0 || height <= 0) {
            return
        }
        // Skips the relayout when the ratio is unchanged; non-positive sizes are ignored above,
        // and the previous ratio stays in force.
        if (width != ratioWidth || height != ratioHeight) {
            ratioWidth = width
            ratioHeight = height
            requestLayout()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (ratioWidth > 0 && ratioHeight > 0) {
            val width = measuredWidth
            // Integer arithmetic truncates: ratio 3:4 at width 301 gives 1204 / 3 = 401 px. The
            // height spec is ignored.
            setMeasuredDimension(width, width * ratioHeight / ratioWidth)
        }
    }
}
