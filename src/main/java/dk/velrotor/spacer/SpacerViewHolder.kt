/*
 * Wraps the inflated spacer layout and finds the spacer view once, so each bind can change its
 * margins.
 */
package dk.velrotor.spacer

import android.view.View
import com.velrotor.reader.base.modules.ModuleViewHolder

class SpacerViewHolder(view: View) : ModuleViewHolder(view) {

    private val rootView = view
    val spacerView: View = rootView.findViewById(R.id.view_spacer)

    override val view: View get() {
        return rootView
    }

}
