/*
 * Each start of this plain service launches one walk over the play queue of AudioPreferences on
 * the IO dispatcher. Each media id is resolved to an audio item through AudioRepository, and an
 * add-download request goes to AudioDownloadService. An item is skipped when the download index
 * already has an entry for it in any state, when its id resolves to nothing, or when it has no
 * audio URL.
 */
package com.velrotor.reader.base.audio.download

import android.content.Intent
import android.net.Uri
import android.os.IBinder
import com.google.android.exoplayer2.database.StandaloneDatabaseProvider
import com.google.android.exoplayer2.offline.DefaultDownloadIndex
import com.google.android.exoplayer2.offline.DownloadRequest
import com.google.android.exoplayer2.offline.DownloadService
import com.velrotor.reader.base.audio.AudioRepository
import com.velrotor.reader.base.database.VelrotorDatabase
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Walks the play queue and hands every item whose audio file is neither downloaded nor being
 * downloaded to [AudioDownloadService], in queue order; then stops itself.
 */
@AndroidEntryPoint
class AudioDownloadQueueService : Hilt_AudioDownloadQueueService() {

    @Inject
    lateinit var velrotorDatabase: VelrotorDatabase

    @Inject
    lateinit var audioRepository: AudioRepository

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        scope.launch {
            enqueueMissingDownloads()
            // stopSelf with this start id stops the service only if no later start arrived, so a
            // newer walk keeps it running until that walk ends.
            stopSelf(startId)
        }
        // The system does not restart the service after the process is killed; the queue is walked
        // again only on a new start.
        return START_NOT_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onDestroy() {
        // Cancels the scope's coroutines together with the service.
        scope.cancel()
        super.onDestroy()
    }

    private fun enqueueMissingDownloads() {
        // The download index of the ExoPlayer download manager, read only.
        val downloadIndex = DefaultDownloadIndex(StandaloneDatabaseProvider(this))
        audioRepository.preferences.playQueue.forEach { (mediaId, _) ->
            if (downloadIndex.getDownload(mediaId) != null) return@forEach
            val item = audioRepository.getAudioItemForMediaId(mediaId) ?: return@forEach
            val url = item.audioUrl ?: return@forEach
            // The media id becomes the download id, the key that the index lookup above and
            // AudioDownloadTracker both use. The title travels as the request data.
            val request = DownloadRequest.Builder(mediaId, Uri.parse(url))
                .setData((item.title ?: "").toByteArray())
                .build()
            // false starts the download service without a foreground request.
            DownloadService.sendAddDownload(this, AudioDownloadService::class.java, request, false)
        }
    }
}
