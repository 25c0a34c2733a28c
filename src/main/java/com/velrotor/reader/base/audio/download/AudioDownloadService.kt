/*
 * Subclass of ExoPlayer's DownloadService: the injected DownloadManager does the downloading. The
 * base class calls getForegroundNotification with the current downloads whenever it refreshes the
 * foreground notification, at the library's default interval. The constructor passes the
 * notification id, channel and channel name that the base class uses for that notification.
 */
package com.velrotor.reader.base.audio.download

import android.app.Notification
import com.google.android.exoplayer2.offline.Download
import com.google.android.exoplayer2.offline.DownloadManager
import com.google.android.exoplayer2.scheduler.Scheduler
import com.google.android.exoplayer2.ui.DownloadNotificationHelper
import com.velrotor.reader.base.R
import com.velrotor.reader.base.audio.AudioPlayerHelper
import com.velrotor.reader.base.audio.AudioRepository
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * ExoPlayer download service for audio files: runs the shared [DownloadManager] in the foreground
 * and shows the download progress with the title of the audio item being downloaded.
 */
@AndroidEntryPoint
class AudioDownloadService : Hilt_AudioDownloadService(
    FOREGROUND_NOTIFICATION_ID,
    DEFAULT_FOREGROUND_NOTIFICATION_UPDATE_INTERVAL,
    CHANNEL_ID,
    R.string.exo_download_notification_channel_name,
    0,
) {

    @Inject
    lateinit var audioDownloadManager: DownloadManager

    @Inject
    lateinit var audioPlayerHelper: AudioPlayerHelper

    @Inject
    lateinit var audioRepository: AudioRepository

    private val notificationHelper by lazy { DownloadNotificationHelper(this, CHANNEL_ID) }

    override fun getDownloadManager(): DownloadManager = audioDownloadManager

    /**
     * Without a scheduler, downloads waiting on unmet requirements resume only while the app
     * process is still alive.
     */
    override fun getScheduler(): Scheduler? = null

    override fun getForegroundNotification(downloads: MutableList<Download>, notMetRequirements: Int): Notification {
        // Names the first download in the downloading state. With none, or with a media id the
        // repository cannot resolve, the notification has no title text.
        val title = downloads.firstOrNull { it.state == Download.STATE_DOWNLOADING }
            ?.let { audioRepository.getAudioItemForMediaId(it.request.id)?.title }
        return notificationHelper.buildProgressNotification(
            this,
            android.R.drawable.stat_sys_download,
            null,
            title,
            downloads,
            notMetRequirements,
        )
    }

    companion object {
        const val CHANNEL_ID = "audio_download_channel"
        const val FOREGROUND_NOTIFICATION_ID = 4711
    }
}
