/*
 * A sheet shown in a dialog window and built entirely in code through AudioViews. onCreateView
 * wires the controls to AudioPlayerUIViewModel and observes the current item and the play state.
 * Between onStart and onStop, a handler loop refreshes the seek bar and times every half second.
 * Podcast episodes get their podcast's title from PodcastDaoHelper in a coroutine that a newer
 * item cancels. The sheet closes itself when nothing is playing or the queue is opened.
 */
package com.velrotor.reader.base.audio.player

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.format.DateUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.velrotor.reader.base.AppResources
import com.velrotor.reader.base.R
import com.velrotor.reader.base.audio.AudioPlayerHelper
import com.velrotor.reader.base.audio.AudioViews
import com.velrotor.reader.base.database.dao.PodcastDaoHelper
import com.velrotor.reader.base.model.room.AudioItem
import com.velrotor.reader.base.model.room.PodcastEpisode
import com.velrotor.reader.base.preferences.AudioPreferences
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch

/**
 * The full audio player, shown at the bottom of the screen: title and podcast of the current
 * item, seek bar with elapsed and total time, skip back/forward, play/pause, speed, and the play
 * queue.
 */
@AndroidEntryPoint
class AudioPlayerUIBottomSheet : Hilt_AudioPlayerUIBottomSheet() {

    @Inject
    lateinit var audioPlayerHelper: AudioPlayerHelper

    @Inject
    lateinit var podcastDaoHelper: PodcastDaoHelper

    /** Named as its injector writes it; the accessors are renamed, as Fragment.getResources() is final. */
    @Inject
    @get:JvmName("appResources")
    @set:JvmName("appResources")
    lateinit var resources: AppResources

    @Inject
    lateinit var audioPreferences: AudioPreferences

    /**
     * Created on first use in onCreateView and scoped to this fragment rather than to the
     * activity.
     */
    private val viewModel: AudioPlayerUIViewModel by lazy { ViewModelProvider(this)[AudioPlayerUIViewModel::class.java] }

    private val handler = Handler(Looper.getMainLooper())

    private var podcastJob: Job? = null

    private lateinit var title: TextView
    private lateinit var podcastTitle: TextView
    private lateinit var elapsed: TextView
    private lateinit var total: TextView
    private lateinit var seekBar: SeekBar

    /**
     * True while the thumb is being dragged, so updateProgress does not move it under the finger.
     */
    private var userSeeking = false

    /**
     * Reposts itself every 500 ms. onStart starts the loop and onStop removes it, so it runs only
     * while the sheet is started.
     */
    private val progressUpdate = object : Runnable {
        override fun run() {
            updateProgress()
            handler.postDelayed(this, PROGRESS_INTERVAL_MS)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val padding = AudioViews.dp(context, 16)
        title = AudioViews.text(context, 18f, bold = true)
        podcastTitle = AudioViews.text(context, 14f, maxLines = 1).apply {
            setOnClickListener { viewModel.openPodcast() }
        }
        seekBar = SeekBar(context).apply {
            setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(bar: SeekBar, progress: Int, fromUser: Boolean) {
                    // elapsed is assigned further down, but this runs only on user drags after the
                    // view is shown, when it is set. During a drag the time follows the thumb
                    // while progress updates are paused.
                    if (fromUser) elapsed.text = formatTime(progress.toLong())
                }

                override fun onStartTrackingTouch(bar: SeekBar) {
                    userSeeking = true
                }

                override fun onStopTrackingTouch(bar: SeekBar) {
                    userSeeking = false
                    // Progress is in milliseconds, since max is set to the duration in ms.
                    viewModel.seekTo(bar.progress.toLong())
                }
            })
        }
        elapsed = AudioViews.text(context, 12f, maxLines = 1)
        total = AudioViews.text(context, 12f, maxLines = 1).apply { gravity = Gravity.END }
        val times = AudioViews.horizontal(context).apply {
            addView(elapsed, AudioViews.weighted())
            addView(total, AudioViews.weighted())
        }
        val speed = AudioViews.text(context, 14f, bold = true, maxLines = 1).apply {
            text = formatSpeed(viewModel.speed)
            val size = AudioViews.dp(context, 48)
            layoutParams = LinearLayout.LayoutParams(size, size)
            gravity = Gravity.CENTER
            // nextSpeed returns the speed it switched to, which becomes the label.
            setOnClickListener { text = formatSpeed(viewModel.nextSpeed()) }
        }
        val back = AudioViews.iconButton(context, android.R.drawable.ic_media_rew).apply {
            setOnClickListener { viewModel.skipBack() }
        }
        val playPause = AudioViews.iconButton(context, android.R.drawable.ic_media_play).apply {
            contentDescription = resources.getString(R.string.audio_notification_play)
            setOnClickListener { viewModel.togglePlayPause() }
        }
        val forward = AudioViews.iconButton(context, android.R.drawable.ic_media_ff).apply {
            setOnClickListener { viewModel.skipForward() }
        }
        val queue = AudioViews.iconButton(context, android.R.drawable.ic_menu_agenda).apply {
            setOnClickListener {
                viewModel.openQueue()
                dismiss()
            }
        }
        val controls = AudioViews.horizontal(context).apply {
            gravity = Gravity.CENTER
            addView(speed)
            addView(back)
            addView(playPause)
            addView(forward)
            addView(queue)
        }

        // A null item means nothing is left to play, so the sheet closes. Both observers are tied
        // to the view's lifecycle and stop with it.
        viewModel.nowPlaying.observe(viewLifecycleOwner) { item ->
            if (item == null) dismiss() else showItem(item)
        }
        viewModel.isPlaying.observe(viewLifecycleOwner) { playing ->
            playPause.setImageResource(if (playing) android.R.drawable.ic_media_pause else android.R.drawable.ic_media_play)
        }
        return AudioViews.vertical(context).apply {
            setPadding(padding, padding, padding, padding)
            addView(title)
            addView(podcastTitle)
            addView(seekBar)
            addView(times)
            addView(controls)
        }
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            // Pins the dialog window to the bottom edge, at full width and as tall as its content.
            setGravity(Gravity.BOTTOM)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        handler.post(progressUpdate)
    }

    override fun onStop() {
        handler.removeCallbacks(progressUpdate)
        super.onStop()
    }

    private fun showItem(item: AudioItem) {
        title.text = item.title
        podcastTitle.text = null
        // Cancels a lookup still running for the previous item, so a slow one cannot write its
        // podcast title over the new item. The line stays empty for items that are not episodes.
        podcastJob?.cancel()
        if (item is PodcastEpisode) {
            podcastJob = viewLifecycleOwner.lifecycleScope.launch {
                // firstOrNull takes the first emission and stops collecting; an unknown podcast id
                // leaves the line empty.
                podcastTitle.text = podcastDaoHelper.getPodcastWithEpisodes(item.podcastId).firstOrNull()?.podcast?.title
            }
        }
        updateProgress()
    }

    private fun updateProgress() {
        if (userSeeking) return
        val duration = viewModel.duration
        val position = viewModel.position
        // max is set before progress, so the new position is not clamped to the previous duration.
        // Example: 65,000 ms of 1,800,000 show 01:05 and 30:00.
        seekBar.max = duration.toInt()
        seekBar.progress = position.toInt()
        elapsed.text = formatTime(position)
        total.text = formatTime(duration)
    }

    /**
     * Whole seconds, truncated: 59,999 ms show 00:59, and an hour or more switches to H:MM:SS.
     */
    private fun formatTime(ms: Long): String = DateUtils.formatElapsedTime(ms / 1000)

    /**
     * Whole speeds drop the fraction: 1.0 gives "1x" and 1.5 gives "1.5x".
     */
    private fun formatSpeed(speed: Float): String =
        if (speed % 1f == 0f) "${speed.toInt()}x" else "${speed}x"

    companion object {
        const val TAG = "AudioPlayerUIBottomSheet"
        private const val PROGRESS_INTERVAL_MS = 500L
    }
}
