/*
 * Runs Preference's normal binding and then CustomThemeSettings on the same holder each time the
 * row is bound, so a recycled row is restyled as well.
 */
package dk.velrotor.news_modules.ui.settings.stylePreference

import android.content.Context
import android.util.AttributeSet
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder

/**
 * A plain preference whose row takes the app's colors.
 */
class CustomPreference @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : Preference(context, attrs) {

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        CustomThemeSettings(holder)
    }
}
