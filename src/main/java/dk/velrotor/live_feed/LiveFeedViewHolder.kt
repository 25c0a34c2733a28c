/*
 * Holds the live-feed module's views: the item RecyclerView, the title text and the container
 * layout. Each is looked up once by id at construction, and because the fields are non-null types,
 * an id missing from the layout makes construction throw.
 */
package dk.velrotor.live_feed

import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.velrotor.reader.base.modules.ModuleViewHolder

class LiveFeedViewHolder(view: View) : ModuleViewHolder(view) {
    val recyclerView: RecyclerView = view.findViewById(R.id.rv_module_list_live_feed)
    val tvTitleList: TextView = view.findViewById(R.id.tv_live_feed_title_list)
    val constLiveFeedModule: ConstraintLayout = view.findViewById(R.id.const_live_feed_module)
}
