/*
 * Holds the views of a publication module, each looked up once from the root view when the holder
 * is built. The title, list and container are assigned straight from findViewById as non-null
 * types. The date picker bar and button use safe casts, so they are null when the layout lacks
 * them or holds another view type.
 */
package dk.velrotor.publication

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.velrotor.reader.base.modules.ModuleViewHolder

class PublicationViewHolder(private val rootView: View) : ModuleViewHolder(rootView) {
    val tvModuleTitle: TextView = rootView.findViewById(R.id.tv_publication_module_title)
    var recyclerView: RecyclerView = rootView.findViewById(R.id.rv_module_list_publication)
    val constPublicationModule: ConstraintLayout =
        rootView.findViewById(R.id.const_publication_module)
    val publicationDatePickerContainer: ConstraintLayout? = rootView.findViewById<View>(R.id.publication_module_top_bar) as? ConstraintLayout
    val publicationDatePickerButton: TextView? = rootView.findViewById<View>(R.id.publication_date_picker_btn) as? TextView
    /**
     * Returns the same root view that was passed to the constructor.
     */
    override val view: View get() {
        return rootView
    }
}
