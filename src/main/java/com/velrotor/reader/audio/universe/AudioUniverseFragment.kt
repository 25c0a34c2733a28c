/*
 * Builds its view in code: an optional toolbar, then a SwipeRefreshLayout around a RecyclerView
 * fed by an AudioUniverseAdapter without module configuration. The view model's item list goes to
 * the adapter, and its refreshing flag drives the spinner. A pull calls onSwipeToRefresh, so the
 * view model owns both the loading and the refresh state.
 */
package com.velrotor.reader.audio.universe

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bumptech.glide.Glide
import com.google.android.material.appbar.MaterialToolbar
import com.velrotor.reader.base.audio.AudioViews
import dagger.hilt.android.AndroidEntryPoint

/**
 * The audio overview: the podcasts with episodes, pull to refresh. Embedded in the podcast tab
 * (which has its own toolbar with the audio queue entry) it shows no toolbar; on its own it has a
 * toolbar with up navigation.
 */
@AndroidEntryPoint
class AudioUniverseFragment : Hilt_AudioUniverseFragment() {

    /**
     * Scoped to this fragment, created on first use in onCreateView and kept across configuration
     * changes.
     */
    private val viewModel: AudioUniverseViewModel by lazy { ViewModelProvider(this)[AudioUniverseViewModel::class.java] }

    /**
     * Missing arguments count as not embedded, so a fragment created without newInstance shows its
     * own toolbar.
     */
    private val embedded: Boolean
        get() = arguments?.getBoolean(ARG_EMBEDDED) ?: false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val root = AudioViews.vertical(context)
        if (!embedded) {
            root.addView(MaterialToolbar(context).apply {
                title = appResources.getString(R.string.audio_universe_title)
                setNavigationIcon(R.drawable.ic_menu_up)
                setNavigationOnClickListener { requireActivity().onBackPressed() }
            })
        }
        // With no module configuration, rows keep their built-in colours and sizes.
        // Glide.with(this) ties the loads to the fragment's lifecycle.
        val adapter = AudioUniverseAdapter(Glide.with(this), null)
        val recyclerView = RecyclerView(context).apply {
            // The id lets the RecyclerView's scroll position be saved and restored with the view
            // hierarchy.
            id = R.id.audio_universe_recycler_view
            layoutManager = LinearLayoutManager(context)
            this.adapter = adapter
        }
        val swipeRefresh = SwipeRefreshLayout(context).apply {
            addView(recyclerView)
            setOnRefreshListener { viewModel.onSwipeToRefresh() }
        }
        root.addView(swipeRefresh, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))

        // Observing with viewLifecycleOwner removes these observers when the view is destroyed, so
        // a rebuilt view does not add a second set.
        viewModel.items.observe(viewLifecycleOwner) { adapter.submitList(it) }
        viewModel.refreshing.observe(viewLifecycleOwner) { swipeRefresh.isRefreshing = it }
        return root
    }

    companion object {
        private const val ARG_EMBEDDED = "audio_universe_embedded"

        /** [embedded]: shown inside the podcast tab, which supplies the toolbar. */
        fun newInstance(embedded: Boolean): AudioUniverseFragment =
            AudioUniverseFragment().apply { arguments = bundleOf(ARG_EMBEDDED to embedded) }
    }
}
