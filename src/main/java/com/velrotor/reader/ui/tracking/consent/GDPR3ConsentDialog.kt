/*
 * Builds the dialog's view in code: a padded vertical column inside a scroll view holds the main
 * text, three groups and a closing note. Every string comes through the view model. Only the
 * tracking group has a switch. The positive button always reports consent, while the negative
 * button reports the switch's state at the moment of the press. Each button posts the decision and
 * then dismisses.
 */
package com.velrotor.reader.ui.tracking.consent

import android.app.Dialog
import android.graphics.Typeface
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider

import com.velrotor.reader.R

/**
 * The GDPR consent dialog: explains the consent groups (necessary, tracking, targeting) and lets
 * the user accept everything or only the selection (tracking on or off). The decision goes to the
 * host activity through the activity's [Consent3SharedViewModel]. The concrete class is named by
 * `R.string.consent_dialog_class` and created through its static [newInstance].
 */
open class GDPR3ConsentDialog : DialogFragment() {

    /**
     * Resolved against the activity rather than the fragment, so the dialog and its host share one
     * instance. lazy defers the lookup until first use in onCreateDialog, when the fragment is
     * attached.
     */
    private val viewModel: Consent3SharedViewModel by lazy {
        ViewModelProvider(requireActivity()).get(Consent3SharedViewModel::class.java)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Back presses and outside taps cannot close the dialog, so the flow ends only through one
        // of the two buttons, and both call finishFlow.
        isCancelable = false
        val context = requireContext()
        // 16 dp converted to pixels; at density 2.0 this gives 32 px.
        val padding = (16 * resources.displayMetrics.density).toInt()
        val content = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, 0)
        }
        content.addView(TextView(context).apply { text = viewModel.text(R.string.consent_main_text) })

        addGroup(content, R.string.consent_group_necessary_name, R.string.consent_group_necessary_description)
        // Kept in a local so the negative button can read its checked state. A new switch starts
        // unchecked, so choosing the selection without touching it means no tracking.
        val tracking = SwitchCompat(context)
        addGroup(content, R.string.consent_group_tracking_name, R.string.consent_group_tracking_description, tracking)
        addGroup(content, R.string.consent_group_targeting_name, R.string.consent_group_targeting_description)
        content.addView(TextView(context).apply { text = viewModel.text(R.string.consent_necessary) })

        return AlertDialog.Builder(context)
            .setTitle(viewModel.text(R.string.consent_headline))
            .setView(ScrollView(context).apply { addView(content) })
            .setPositiveButton(viewModel.text(R.string.consent_all)) { _, _ -> finish(true) }
            .setNegativeButton(viewModel.text(R.string.consent_selected)) { _, _ ->
                finish(tracking.isChecked)
            }
            .create()
    }

    /**
     * Adds a consent group: its name (on [choice], the switch of a group the user decides on) and
     * its description.
     */
    private fun addGroup(parent: LinearLayout, nameId: Int, descriptionId: Int, choice: SwitchCompat? = null) {
        // SwitchCompat is a TextView subclass, so the switch itself carries the group's name as
        // its label.
        val name = choice ?: TextView(parent.context)
        name.text = viewModel.text(nameId)
        // Passes the current typeface so the family is kept and only bold is added.
        name.setTypeface(name.typeface, Typeface.BOLD)
        parent.addView(name)
        parent.addView(TextView(parent.context).apply { text = viewModel.text(descriptionId) })
    }

    /**
     * The view model is told first, then the dialog is dismissed.
     */
    private fun finish(allowTracking: Boolean) {
        viewModel.finishFlow(allowTracking)
        dismiss()
    }

    companion object {
        /**
         * JvmStatic makes newInstance a static method on the class itself, not only on its
         * Companion.
         */
        @JvmStatic
        fun newInstance(): GDPR3ConsentDialog = GDPR3ConsentDialog()
    }
}
