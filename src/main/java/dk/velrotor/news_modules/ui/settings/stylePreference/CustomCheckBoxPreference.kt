/*
 * Lets CheckBoxPreference bind its row as usual, then hands the bound holder to
 * CustomThemeSettings with true as the second argument. The list, plain and category variants
 * leave that argument out.
 */
package dk.velrotor.news_modules.ui.settings.stylePreference

import android.content.Context
import android.util.AttributeSet
import androidx.preference.CheckBoxPreference
import androidx.preference.PreferenceViewHolder

/**
 * A checkbox preference whose row, checkbox included, takes the app's colors.
 */
class CustomCheckBoxPreference @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : CheckBoxPreference(context, attrs) {

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        CustomThemeSettings(holder, true)
    }
}
