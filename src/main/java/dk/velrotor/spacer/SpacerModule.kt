/*
 * Renders a spacer row: createViewHolder inflates the spacer layout, and each bind converts the
 * configured size from dp to pixels and writes it as the spacer view's top margin. The size is
 * read from moduleConfiguration on every bind, so the configuration must be set before binding.
 * The attach and detach hooks do nothing.
 */
package dk.velrotor.spacer

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.velrotor.reader.base.model.json.modules.SpacerModuleConfiguration
import com.velrotor.reader.base.modules.VLModule
import com.velrotor.reader.base.view.TransformationUnitDisplay
import javax.inject.Inject

open class SpacerModule @Inject constructor() : VLModule<SpacerViewHolder, SpacerModuleConfiguration>() {

    override var viewType: Int = 12

    private val transformationUnitDisplay = TransformationUnitDisplay()

    override fun createViewHolder(layoutInflater: LayoutInflater, parent: ViewGroup): SpacerViewHolder {
        val view = layoutInflater.inflate(R.layout.spacer_module_layout, parent, false)
        return SpacerViewHolder(view)
    }

    override fun bindViewHolder(holder: SpacerViewHolder, position: Int) {
        applySpacing(holder.spacerView)
    }

    override fun onAttach(holder: SpacerViewHolder) {

    }

    override fun onDeAttach(holder: SpacerViewHolder) {

    }

    // Sets the configured size as the top margin, keeping the other margins
    private fun applySpacing(view: View) {
        val spacing = transformationUnitDisplay.dpToPx(moduleConfiguration.size)
        // The cast throws if the spacer view's parent did not give it margin layout params.
        val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.setMargins(
                layoutParams.leftMargin,
                spacing,
                layoutParams.rightMargin,
                layoutParams.bottomMargin
        )
        // Assigning the params back makes the view lay itself out again with the new margin.
        view.layoutParams = layoutParams
    }

}
