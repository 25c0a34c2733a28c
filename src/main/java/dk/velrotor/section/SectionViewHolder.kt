/*
 * Looks up the section module's title, list and container views once by id when the holder is
 * built, and exposes the inflated root as the base holder's view.
 */
package dk.velrotor.section

import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.velrotor.reader.base.modules.ModuleViewHolder

class SectionViewHolder(private val rootView: View) : ModuleViewHolder(rootView) {
    val tvModuleTitle = rootView.findViewById<TextView>(R.id.tv_section_module_title)
    val recyclerView = rootView.findViewById<RecyclerView>(R.id.rv_module_list_section)
    val constSectionsModule = rootView.findViewById<ConstraintLayout>(R.id.const_sections_module)

    override val view: View
        get() = rootView
}
