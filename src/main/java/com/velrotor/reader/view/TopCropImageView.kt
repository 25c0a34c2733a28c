/*
 * Recomputes the image matrix whenever the view's frame changes or a new drawable is set, since
 * both change the scale needed.
 */
package com.velrotor.reader.view

import android.content.Context
import android.graphics.Matrix
import android.graphics.drawable.Drawable
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

/**
 * With scale type MATRIX, scales the image to fill the view and keeps its top edge visible
 * (cropping at the bottom or equally at both sides).
 */
class TopCropImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    override fun setFrame(l: Int, t: Int, r: Int, b: Int): Boolean {
        val changed = super.setFrame(l, t, r, b)
        if (scaleType == ScaleType.MATRIX) {
            applyTopCrop()
        }
        return changed
    }

    override fun setImageDrawable(drawable: Drawable?) {
        super.setImageDrawable(drawable)
        // Before the first layout the width is 0; setFrame applies the crop at that point.
        if (scaleType == ScaleType.MATRIX && width > 0) {
            applyTopCrop()
        }
    }

    private fun applyTopCrop() {
        val drawable = drawable ?: return
        val viewWidth = (width - paddingLeft - paddingRight).toFloat()
        val viewHeight = (height - paddingTop - paddingBottom).toFloat()
        val imageWidth = drawable.intrinsicWidth.toFloat()
        val imageHeight = drawable.intrinsicHeight.toFloat()
        // Drawables without an intrinsic size, such as colors that report -1, keep the matrix they
        // had.
        if (imageWidth <= 0 || imageHeight <= 0) return
        // The larger ratio makes the image cover both dimensions. Example: a 100x50 view and a
        // 200x200 image give ratios 0.5 and 0.25, so scale 0.5. The image becomes 100x100 and 50
        // px are cut at the bottom.
        val scale = maxOf(viewWidth / imageWidth, viewHeight / imageHeight)
        val matrix = Matrix()
        matrix.setScale(scale, scale)
        // Horizontal overflow is split evenly by a negative shift; the vertical shift stays 0 so
        // the top edge is kept.
        matrix.postTranslate((viewWidth - imageWidth * scale) / 2f, 0f)
        imageMatrix = matrix
    }
}
