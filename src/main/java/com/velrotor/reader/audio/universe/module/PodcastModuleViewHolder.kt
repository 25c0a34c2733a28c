/*
 * Caches, at construction, the views of a podcast module layout: a RecyclerView list, two
 * TextViews and a ConstraintLayout container.
 */
package com.velrotor.reader.audio.universe.module

import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.velrotor.reader.audio.universe.R
import com.velrotor.reader.base.modules.ModuleViewHolder

class  PodcastModuleViewHolder (view: View) : ModuleViewHolder(view)  {
    /**
     * An id absent from the inflated view yields null, which only shows up when the field is used.
     */
    val podcastRecyclerView = view.findViewById<RecyclerView>(R.id.rv_module_list_podcast)
    val tvTitleList = view.findViewById<TextView>(R.id.tv_podcast_title_list)
    val constPodcastModule = view.findViewById<ConstraintLayout>(R.id.const_podcast_module)
    val tvPodcastToTAB = view.findViewById<TextView>(R.id.tv_podcast_module_to_tab)
}
