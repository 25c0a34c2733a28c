/*
 * Holds the YouTube module's views, looked up once at construction, and exposes the constructor's
 * view as its view.
 */
package dk.velrotor.youtube.kiosk

import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.velrotor.reader.base.modules.ModuleViewHolder

import dk.velrotor.youtube.R

class YoutubeModuleViewHolder(view: View) : ModuleViewHolder(view) {

    private val rootView = view
    override val view: View get() {
        return rootView
    }

    /**
     * Each lookup goes to a non-null type, so the layout must contain all four ids.
     */
    val recyclerViewYoutube: RecyclerView = view.findViewById(R.id.rv_module_list_youtube)
    val tvTitleList: TextView = view.findViewById(R.id.tv_youtube_title_list)
    var tvTSeeMoreYoutube: TextView = view.findViewById(R.id.tv_youtube_see_more)
    val constYoutubeModule: ConstraintLayout = view.findViewById(R.id.const_youtube_module)

}
