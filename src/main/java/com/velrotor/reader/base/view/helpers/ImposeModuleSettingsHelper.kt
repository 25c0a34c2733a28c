package com.velrotor.reader.base.view.helpers

import android.content.Context
import android.graphics.Color
import android.widget.TextView
import com.velrotor.reader.base.view.fonts.LocalFonts

class ImposeModuleSettingsHelper {

    /**
     * A null or empty value leaves that attribute as it is. Only the font lookup catches its own
     * errors.
     */
    fun imposeTextSettings(context: Context, text: TextView, textSize: Int?, textFont: String?, textColor: String?) {
        // Impose custom text font, if provided. We start by looking for local fonts.
        if (!textFont.isNullOrEmpty()) {
            // Local font request
            LocalFonts().obtain(context, textFont, text)
        }
        // First, check if there is a font size to override, then if there is override that, otherwise leave default text size
        if (textSize != null) {
            // The TextView setter reads this value in sp.
            text.textSize = textSize.toFloat()
        }

        // First, check if there is a font color to override, then if there is override that, otherwise leave default text color
        if (!textColor.isNullOrEmpty()) {
            // Color.parseColor accepts forms like "#RRGGBB" or "#AARRGGBB". Other strings throw
            // IllegalArgumentException, which is not caught here.
            text.setTextColor(Color.parseColor(textColor))
        }
    }
}
