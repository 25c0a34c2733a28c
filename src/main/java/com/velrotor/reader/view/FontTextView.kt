/*
 * Reads the font name as a raw attribute string when the view is built and hands it to
 * CustomFonts, with this view as the target.
 */
package com.velrotor.reader.view

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

import com.velrotor.reader.base.view.fonts.CustomFonts

/**
 * A text view whose font is named in the layout by the `app:fontName` attribute and fetched
 * from the downloadable-fonts provider; without the attribute it keeps the theme's font.
 */
class FontTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    init {
        // Read by namespace and attribute name rather than through a styleable; a missing or empty
        // value skips the request.
        attrs?.getAttributeValue(APP_NAMESPACE, "fontName")?.takeIf { it.isNotEmpty() }?.let {
            CustomFonts().requestFont(context, it, this)
        }
    }

    private companion object {
        const val APP_NAMESPACE = "http://schemas.android.com/apk/res-auto"
    }
}
