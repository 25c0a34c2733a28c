/*
 * Lets ListPreference bind its row first, then passes the holder to CustomThemeSettings, so the
 * styling is applied on top of the stock binding on every rebind.
 */
package dk.velrotor.news_modules.ui.settings.stylePreference

import android.content.Context
import android.util.AttributeSet
import androidx.preference.ListPreference
import androidx.preference.PreferenceViewHolder

/**
 * A list preference whose row takes the app's colors.
 */
class CustomListPreference @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ListPreference(context, attrs) {

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        CustomThemeSettings(holder)
    }
}
