/*
 * Holds a module row whose root view contains a nested RecyclerView, which is looked up once by id
 * so binding code can reuse it.
 */
package dk.velrotor.mobile_edition

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.velrotor.reader.base.modules.ModuleViewHolder

/**
 * View Holder for [MobileEditionModule].
 */
class MobileEditionViewHolder (private val rootView: View) : ModuleViewHolder(rootView) {
    override val view: View
        get() = rootView

    val recyclerView = rootView.findViewById<RecyclerView>(R.id.rv_module_list_mobile_edition)

}
