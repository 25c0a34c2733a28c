/*
 * Small factory functions that build and configure views in code, so the audio screens share text
 * sizes, button sizes and layout params. The params returned are LinearLayout ones, so the results
 * are meant for LinearLayout parents. formatDuration truncates to whole minutes: 754 seconds give
 * 12 and 59 seconds give 0.
 */
package com.velrotor.reader.base.audio

import android.content.Context
import android.graphics.Typeface
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.velrotor.reader.base.AppResources
import com.velrotor.reader.base.R

/**
 * Views of the audio screens, built in code: rows of text, icon buttons (framework media icons)
 * and artwork.
 */
internal object AudioViews {

    /**
     * Converts density-independent pixels to pixels for the current screen and truncates the
     * result. For example, 48 dp at density 2.75 is 132 px, and at 1.5 it is 72 px.
     */
    fun dp(context: Context, value: Int): Int = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), context.resources.displayMetrics
    ).toInt()

    /**
     * Text beyond maxLines, two by default, is cut with an ellipsis at the end.
     */
    fun text(context: Context, sizeSp: Float, bold: Boolean = false, maxLines: Int = 2): TextView =
        TextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp)
            if (bold) setTypeface(typeface, Typeface.BOLD)
            this.maxLines = maxLines
            ellipsize = android.text.TextUtils.TruncateAt.END
        }

    fun iconButton(context: Context, icon: Int, description: String? = null): ImageButton =
        ImageButton(context).apply {
            setImageResource(icon)
            contentDescription = description
            // Dropping the default button background leaves only the icon visible, while the 48 dp
            // square stays the touch target.
            background = null
            val size = dp(context, 48)
            layoutParams = LinearLayout.LayoutParams(size, size)
        }

    fun artwork(context: Context, sizeDp: Int): ImageView = ImageView(context).apply {
        scaleType = ImageView.ScaleType.CENTER_CROP
        val size = dp(context, sizeDp)
        layoutParams = LinearLayout.LayoutParams(size, size)
    }

    fun vertical(context: Context): LinearLayout = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
    }

    fun horizontal(context: Context): LinearLayout = LinearLayout(context).apply {
        orientation = LinearLayout.HORIZONTAL
        gravity = android.view.Gravity.CENTER_VERTICAL
    }

    /**
     * Width 0 with weight 1, so siblings using these params split the row's free width equally.
     */
    fun weighted(): LinearLayout.LayoutParams =
        LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)

    /** Play time as whole minutes, e.g. "12 min". */
    fun formatDuration(appResources: AppResources, seconds: Long): String =
        appResources.getString(R.string.na_play_time, (seconds / 60).toInt())
}
