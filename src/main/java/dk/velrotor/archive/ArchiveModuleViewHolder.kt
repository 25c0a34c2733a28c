/*
 * Holds the archive module's views: a top bar with a date-picker icon and button, and the
 * RecyclerView for the item grid. The root view is also exposed as the module's view.
 */
package dk.velrotor.archive

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.velrotor.reader.base.modules.ModuleViewHolder

class ArchiveModuleViewHolder(private val rootView: View): ModuleViewHolder(rootView) {

    override val view: View
        get() = rootView

    /**
     * Each lookup uses a safe cast, so a missing id or a view of another type yields null.
     */
    val pickADateIcon: ImageView? = rootView.findViewById<View>(R.id.archive_pick_a_date_icon) as? ImageView
    val archiveDatePickerContainer: ConstraintLayout? = rootView.findViewById<View>(R.id.archive_module_top_bar) as? ConstraintLayout
    val archiveDatePickerButton: TextView? = rootView.findViewById<View>(R.id.archive_date_button) as? TextView
    val archiveRecyclerView: RecyclerView? = rootView.findViewById<View>(R.id.archive_module_rcv) as? RecyclerView
}
