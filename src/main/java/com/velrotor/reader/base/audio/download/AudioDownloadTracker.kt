/*
 * Mirrors the download manager's state in an in-memory map. The constructor registers a listener
 * that applies every change and removal, then fills the map from the persistent download index.
 * Callers query the map by media id and get a LiveData tick after each change. Starting and
 * removing downloads goes through AudioDownloadService, so the map changes only once the manager
 * reports back.
 */
package com.velrotor.reader.base.audio.download

import android.content.Context
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.android.exoplayer2.offline.Download
import com.google.android.exoplayer2.offline.DownloadManager
import com.google.android.exoplayer2.offline.DownloadRequest
import com.google.android.exoplayer2.offline.DownloadService
import com.velrotor.reader.base.model.room.AudioItem
import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Keeps the state of every audio download of the shared ExoPlayer [DownloadManager], keyed by the
 * media id of the audio item, and starts or removes downloads through [AudioDownloadService].
 */
@Singleton
class AudioDownloadTracker @Inject constructor(private val downloadManager: DownloadManager) {

    /**
     * LinkedHashMap keeps the order of first insertion, and replacing a key keeps its place. Every
     * access is synchronized on the map because the listener and the callers can run on different
     * threads.
     */
    private val downloads = LinkedHashMap<String, Download>()

    private val _downloadsChanged = MutableLiveData<Unit>()

    /** Emits whenever a download was added, changed or removed. */
    val downloadsChanged: LiveData<Unit> = _downloadsChanged

    init {
        downloadManager.addListener(object : DownloadManager.Listener {
            override fun onDownloadChanged(manager: DownloadManager, download: Download, finalException: Exception?) {
                synchronized(downloads) { downloads[download.request.id] = download }
                // postValue works from any thread but coalesces: several changes before the main
                // thread runs give observers one notification. Observers therefore re-read the map
                // rather than count ticks.
                _downloadsChanged.postValue(Unit)
            }

            override fun onDownloadRemoved(manager: DownloadManager, download: Download) {
                synchronized(downloads) { downloads.remove(download.request.id) }
                _downloadsChanged.postValue(Unit)
            }
        })
        loadDownloads()
    }

    private fun loadDownloads() {
        try {
            // A blocking read of the index inside the constructor; use closes the cursor. An
            // IOException is logged and leaves the map with the entries read so far, plus whatever
            // the listener adds later.
            downloadManager.downloadIndex.getDownloads().use { cursor ->
                while (cursor.moveToNext()) {
                    val download = cursor.download
                    synchronized(downloads) { downloads[download.request.id] = download }
                }
            }
        } catch (e: IOException) {
            android.util.Log.w("AudioDownloadTracker", "Failed to read the download index", e)
        }
    }

    /** All known downloads, in the order they were first seen. */
    fun getDownloads(): List<Download> = synchronized(downloads) { downloads.values.toList() }

    fun getDownload(mediaId: String): Download? = synchronized(downloads) { downloads[mediaId] }

    fun isDownloaded(mediaId: String): Boolean = getDownload(mediaId)?.state == Download.STATE_COMPLETED

    /** True while the download of the media id is queued or running. */
    fun isDownloading(mediaId: String): Boolean = when (getDownload(mediaId)?.state) {
        // Stopped, failed and removing downloads count as neither downloading nor downloaded, so
        // download() sends them again.
        Download.STATE_QUEUED, Download.STATE_DOWNLOADING, Download.STATE_RESTARTING -> true
        else -> false
    }

    /** Starts the download of the item's audio file, unless it is downloaded or downloading. */
    fun download(context: Context, audioItem: AudioItem) {
        val mediaId = audioItem.mediaId ?: return
        val url = audioItem.audioUrl ?: return
        // Without a media id or URL, or for a known completed or active download, the call returns
        // without sending a request.
        if (isDownloaded(mediaId) || isDownloading(mediaId)) return
        val request = DownloadRequest.Builder(mediaId, Uri.parse(url))
            .setData((audioItem.title ?: "").toByteArray())
            .build()
        DownloadService.sendAddDownload(context, AudioDownloadService::class.java, request, false)
    }

    /** Removes the downloaded file of the media id through the download service. */
    fun removeDownload(context: Context, mediaId: String) {
        DownloadService.sendRemoveDownload(context, AudioDownloadService::class.java, mediaId, false)
    }

    /**
     * Removes the downloaded file of the media id directly in the download manager, for callers
     * without a foreground (e.g. workers). Must run on the thread that created the manager.
     */
    fun removeDownloadNow(mediaId: String) {
        downloadManager.removeDownload(mediaId)
    }
}
