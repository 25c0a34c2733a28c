/*
 * Looks up the title text, the teaser list and the root layout once for each inflated view, so the
 * module reads them as fields on every bind and styling call.
 */
package dk.velrotor.archive_teaser

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.velrotor.reader.base.modules.ModuleViewHolder

class ArchiveTeaserViewHolder(view: View) : ModuleViewHolder(view) {
    override val view: View = view
    val tvModuleTitle = view.findViewById<TextView>(R.id.tv_archive_teaser_module_title)
    val recyclerView = view.findViewById<RecyclerView>(R.id.rv_module_list_archive_teaser)
    val constraintLayout = view.findViewById<ConstraintLayout>(R.id.const_archive_teaser_module)
}
