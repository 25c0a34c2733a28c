/*
 * Recolors the standard views of a preference row with colors from the app resources: the title
 * gets one color and the summary another. The box of a check-box row can also be tinted. The
 * constructors do all the work; the two-argument one tints first and then builds a one-argument
 * instance to color the title and summary. Each step catches its own exception and only prints the
 * stack trace, so a missing view or one of another type skips just that step.
 */
package dk.velrotor.news_modules.ui.settings.stylePreference

import android.content.res.ColorStateList
import android.widget.CheckBox
import android.widget.TextView
import androidx.core.widget.CompoundButtonCompat
import androidx.preference.PreferenceViewHolder
import com.velrotor.reader.base.ContextHolder
import dk.velrotor.news_modules.R

class CustomThemeSettings {
    constructor(holder: PreferenceViewHolder) {
        styleTitle(holder)
        styleSummary(holder)
    }

    constructor(
        holder: PreferenceViewHolder,
        checkBox: Boolean
    ) {
        // When the flag is false the checkbox keeps its default tint, and only the text is
        // recolored.
        if (checkBox) {
            tintCheckBox(holder)
        }
        // Title and summary are styled through a separate instance
        CustomThemeSettings(holder)
    }

    private fun tintCheckBox(holder: PreferenceViewHolder) {
        try {
            val checkBox = holder.findViewById(android.R.id.checkbox) as CheckBox
            // The empty state set matches every state, so it must come last, or it would hide the
            // checked entry.
            val colorStates = arrayOf(
                intArrayOf(android.R.attr.state_checked),
                intArrayOf()
            )
            // Both entries use the same color, so the box looks the same whether checked or not.
            val colors = intArrayOf(
                ContextHolder.instance.appResources.getColor(R.color.vl_key_color),
                ContextHolder.instance.appResources.getColor(R.color.vl_key_color)
            )
            CompoundButtonCompat.setButtonTintList(checkBox, ColorStateList(colorStates, colors))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun styleSummary(holder: PreferenceViewHolder) {
        try {
            (holder.findViewById(android.R.id.summary) as TextView).setTextColor(
                ContextHolder.instance.appResources.getColor(
                    R.color.vl_detail_text_color
                )
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun styleTitle(holder: PreferenceViewHolder) {
        try {
            (holder.findViewById(android.R.id.title) as TextView).setTextColor(
                ContextHolder.instance.appResources.getColor(
                    R.color.vl_text_color
                )
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
