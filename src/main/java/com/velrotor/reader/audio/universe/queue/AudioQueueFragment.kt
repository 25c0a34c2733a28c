/*
 * Builds the play queue screen in code: a toolbar and one row per queued item. The rows come from
 * the view model, which reloads the queue on every resume and whenever the now-playing item
 * changes; playing state and download changes only trigger a rebind, since each row reads them
 * while binding. Download state is read and downloads are started through the injected
 * AudioPlayerHelper directly, while moving, removing and playing go through the view model.
 */
package com.velrotor.reader.audio.universe.queue

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.MaterialToolbar
import com.velrotor.reader.audio.universe.R
import com.velrotor.reader.base.audio.AudioPlayerHelper
import com.velrotor.reader.base.audio.AudioRepository
import com.velrotor.reader.base.audio.AudioViews
import com.velrotor.reader.base.model.room.AudioItem
import com.velrotor.reader.mvvm.core.DialogHelper
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * The play queue: one row per queued item with move up/down, download, remove and play/pause;
 * the item that plays shows the pause icon.
 */
@AndroidEntryPoint
class AudioQueueFragment : Hilt_AudioQueueFragment() {

    @Inject
    lateinit var audioRepository: AudioRepository

    /**
     * Hilt injects it in onAttach, before onCreateView runs; rows ask it for download state and
     * start downloads through it.
     */
    @Inject
    lateinit var audioPlayerHelper: AudioPlayerHelper

    /**
     * Scoped to this fragment and created on first use, so it survives rebuilding the view.
     */
    private val viewModel: AudioQueueViewModel by lazy { ViewModelProvider(this)[AudioQueueViewModel::class.java] }

    private val queueAdapter = QueueAdapter()

    /**
     * Set with each view and cleared with it; a play tap passes the value it holds at that moment.
     */
    private var dialogHelper: DialogHelper? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        dialogHelper = DialogHelper(requireActivity())
        val toolbar = MaterialToolbar(context).apply {
            // appResources is the field inherited from the base fragment and filled by the members
            // injector.
            title = appResources.getString(R.string.audio_universe_title)
            setNavigationIcon(R.drawable.ic_menu_up)
            setNavigationOnClickListener { requireActivity().finish() }
        }
        val list = RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = queueAdapter
        }
        viewModel.items.observe(viewLifecycleOwner) { queueAdapter.items = it }
        // A change of the playing item re-reads the whole queue rather than only rebinding, so the
        // rows follow any queue change that came with it.
        viewModel.nowPlaying.observe(viewLifecycleOwner) { viewModel.loadQueue() }
        viewModel.isPlaying.observe(viewLifecycleOwner) { queueAdapter.notifyDataSetChanged() }
        audioPlayerHelper.downloadsChanged.observe(viewLifecycleOwner) { queueAdapter.notifyDataSetChanged() }
        return AudioViews.vertical(context).apply {
            addView(toolbar)
            addView(list, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        }
    }

    /**
     * Reloads on every return to the screen, so queue changes made elsewhere in the meantime show
     * up.
     */
    override fun onResume() {
        super.onResume()
        viewModel.loadQueue()
    }

    override fun onDestroyView() {
        dialogHelper = null
        super.onDestroyView()
    }

    private inner class QueueAdapter : RecyclerView.Adapter<QueueViewHolder>() {
        /**
         * Every assignment redraws all rows.
         */
        var items: List<AudioItem> = emptyList()
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        override fun getItemCount(): Int = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = QueueViewHolder(parent)

        override fun onBindViewHolder(holder: QueueViewHolder, position: Int) = holder.bind(items[position])
    }

    private inner class QueueViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
        AudioViews.horizontal(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    ) {
        private val up = AudioViews.iconButton(parent.context, android.R.drawable.arrow_up_float)
        private val down = AudioViews.iconButton(parent.context, android.R.drawable.arrow_down_float)
        private val title = AudioViews.text(parent.context, 15f, bold = true)
        private val download = AudioViews.iconButton(parent.context, android.R.drawable.stat_sys_download)
        private val remove = AudioViews.iconButton(parent.context, android.R.drawable.ic_menu_delete)
        private val play = AudioViews.iconButton(parent.context, android.R.drawable.ic_media_play)

        init {
            // The root was built as a horizontal LinearLayout above, so the cast holds; only the
            // title takes spare width.
            val row = itemView as LinearLayout
            row.addView(up)
            row.addView(down)
            row.addView(title, AudioViews.weighted())
            row.addView(download)
            row.addView(remove)
            row.addView(play)
        }

        fun bind(item: AudioItem) {
            title.text = item.title
            // Offsets are one place up or down; a move past either end is ignored in the view
            // model.
            up.setOnClickListener { viewModel.move(item, -1) }
            down.setOnClickListener { viewModel.move(item, 1) }
            val downloaded = audioPlayerHelper.isDownloaded(item)
            // INVISIBLE rather than GONE keeps the button's space, so the columns of the rows stay
            // aligned.
            download.visibility = if (downloaded) View.INVISIBLE else View.VISIBLE
            // Activated while a download runs; a tap here only starts a download and never removes
            // one.
            download.isActivated = audioPlayerHelper.isDownloading(item)
            download.setOnClickListener { audioPlayerHelper.download(item) }
            remove.setOnClickListener { viewModel.onRemoveClicked(item) }
            // Pause icon only when this item is both the current one and playing.
            play.setImageResource(
                if (viewModel.isPlaying(item)) android.R.drawable.ic_media_pause else android.R.drawable.ic_media_play
            )
            play.contentDescription = viewModel.appResources.getString(R.string.audio_notification_play)
            play.setOnClickListener { viewModel.onPlayClicked(item, dialogHelper) }
        }
    }
}
