/*
 * Builds the podcast overview screen in code: a toolbar, a header with artwork and description,
 * and a list of the podcast's episodes. The view model supplies the podcast with its episodes and
 * also the play queue, the playing item, the playing state and download changes, all observed for
 * the life of the view. Each row reads that state while it binds, so any change simply rebinds
 * every row, and each button hands its tap back to the view model. The podcast id travels in the
 * fragment arguments set by newInstance.
 */
package com.velrotor.reader.audio.universe.overview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.material.appbar.MaterialToolbar
import com.velrotor.reader.audio.universe.R
import com.velrotor.reader.base.audio.AudioViews
import com.velrotor.reader.base.model.room.PodcastEpisode
import com.velrotor.reader.mvvm.core.DialogHelper
import dagger.hilt.android.AndroidEntryPoint

/**
 * One podcast: header (artwork, title, description) and its episodes, each with play/pause, play
 * queue and download buttons.
 */
@AndroidEntryPoint
class PodcastOverviewFragment : Hilt_PodcastOverviewFragment() {

    /**
     * Created on first use and scoped to this fragment, so the same instance, with its loaded
     * podcast, is found again after the view is rebuilt.
     */
    private val viewModel: PodcastOverviewViewModel by lazy { ViewModelProvider(this)[PodcastOverviewViewModel::class.java] }

    /**
     * Lives as long as the fragment, not the view; the list built in onCreateView attaches it
     * again each time.
     */
    private val episodeAdapter = EpisodeAdapter()

    /**
     * Rows read this field when a play button is tapped, so they pass the helper of the current
     * view.
     */
    private var dialogHelper: DialogHelper? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        dialogHelper = DialogHelper(requireActivity())
        // The up arrow finishes the whole activity.
        val toolbar = MaterialToolbar(context).apply {
            setNavigationIcon(R.drawable.ic_menu_up)
            setNavigationOnClickListener { requireActivity().finish() }
        }
        val image = AudioViews.artwork(context, 96)
        val description = AudioViews.text(context, 14f, maxLines = 6)
        val header = AudioViews.horizontal(context).apply {
            val padding = AudioViews.dp(context, 12)
            setPadding(padding, padding, padding, padding)
            addView(image)
            addView(description, AudioViews.weighted().apply { marginStart = padding })
        }
        val list = RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = episodeAdapter
        }
        val root = AudioViews.vertical(context).apply {
            addView(toolbar)
            addView(header)
            addView(list, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        }

        // newInstance always puts the id in the arguments, so the !! fails only for a fragment
        // built another way; load ignores a repeated id, so rebuilding the view does not restart
        // the query.
        viewModel.load(requireArguments().getString(ARG_PODCAST_ID)!!)
        viewModel.podcast.observe(viewLifecycleOwner) { podcastWithEpisodes ->
            val podcast = podcastWithEpisodes?.podcast
            // A null value, for a podcast not found, blanks title and description and empties the
            // list; artwork is loaded only when a URL is present.
            toolbar.title = podcast?.title
            description.text = podcast?.description
            if (podcast?.imageUrl != null) Glide.with(this).load(podcast.imageUrl).into(image)
            episodeAdapter.episodes = podcastWithEpisodes?.episodes ?: emptyList()
        }
        // These four only trigger a full rebind, because bind reads queue, player and download
        // state straight from the view model.
        viewModel.queuedIds.observe(viewLifecycleOwner) { episodeAdapter.notifyDataSetChanged() }
        viewModel.nowPlaying.observe(viewLifecycleOwner) { episodeAdapter.notifyDataSetChanged() }
        viewModel.isPlaying.observe(viewLifecycleOwner) { episodeAdapter.notifyDataSetChanged() }
        viewModel.downloadsChanged.observe(viewLifecycleOwner) { episodeAdapter.notifyDataSetChanged() }
        return root
    }

    override fun onDestroyView() {
        dialogHelper = null
        super.onDestroyView()
    }

    private inner class EpisodeAdapter : RecyclerView.Adapter<EpisodeViewHolder>() {
        var episodes: List<PodcastEpisode> = emptyList()
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        override fun getItemCount(): Int = episodes.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = EpisodeViewHolder(parent)

        override fun onBindViewHolder(holder: EpisodeViewHolder, position: Int) = holder.bind(episodes[position])
    }

    private inner class EpisodeViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
        AudioViews.horizontal(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            val padding = AudioViews.dp(parent.context, 12)
            setPadding(padding, 0, 0, 0)
        }
    ) {
        private val title = AudioViews.text(parent.context, 15f, bold = true)
        private val duration = AudioViews.text(parent.context, 12f, maxLines = 1)
        private val play = AudioViews.iconButton(parent.context, android.R.drawable.ic_media_play)
        private val queue = AudioViews.iconButton(parent.context, android.R.drawable.ic_menu_add)
        private val download = AudioViews.iconButton(parent.context, android.R.drawable.stat_sys_download)

        init {
            val texts = AudioViews.vertical(parent.context).apply {
                addView(title)
                addView(duration)
            }
            // The root was built as a horizontal LinearLayout above, so this cast holds; the texts
            // take the spare width and the three buttons follow at the end.
            val row = itemView as LinearLayout
            row.addView(texts, AudioViews.weighted())
            row.addView(download)
            row.addView(queue)
            row.addView(play)
        }

        fun bind(episode: PodcastEpisode) {
            val resources = viewModel.appResources
            title.text = episode.title
            duration.text = AudioViews.formatDuration(resources, episode.duration)
            // Pause icon only when this very episode is playing right now; a paused current
            // episode shows play.
            play.setImageResource(
                if (viewModel.isPlaying(episode)) android.R.drawable.ic_media_pause else android.R.drawable.ic_media_play
            )
            play.contentDescription = resources.getString(R.string.audio_notification_play)
            play.setOnClickListener { viewModel.onPlayClicked(episode, dialogHelper) }
            // An unset queue value counts as not queued.
            val queued = viewModel.queuedIds.value?.contains(episode.mediaId) == true
            queue.setImageResource(if (queued) android.R.drawable.ic_menu_delete else android.R.drawable.ic_menu_add)
            queue.contentDescription = resources.getString(R.string.add_to_playlist)
            queue.setOnClickListener { viewModel.onQueueClicked(episode) }
            // A finished download shows the delete icon; a running one keeps the download icon but
            // is marked activated.
            download.setImageResource(
                if (viewModel.isDownloaded(episode)) android.R.drawable.ic_menu_delete else android.R.drawable.stat_sys_download
            )
            download.isActivated = viewModel.isDownloading(episode)
            download.setOnClickListener { viewModel.onDownloadClicked(episode) }
        }
    }

    companion object {
        private const val ARG_PODCAST_ID = "podcast_id"

        fun newInstance(podcastId: String): PodcastOverviewFragment =
            PodcastOverviewFragment().apply { arguments = bundleOf(ARG_PODCAST_ID to podcastId) }
    }
}
