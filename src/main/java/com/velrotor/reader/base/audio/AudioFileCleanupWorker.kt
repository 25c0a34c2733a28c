/*
 * Runs as a WorkManager job built through Hilt. It reads the keep-days setting, selects completed
 * downloads whose last update is older than the cutoff, and removes them on the main thread.
 */
package com.velrotor.reader.base.audio

import android.content.Context
import androidx.hilt.work.HiltWorker
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.google.android.exoplayer2.offline.Download
import com.velrotor.reader.base.R
import com.velrotor.reader.base.audio.download.AudioDownloadTracker
import com.velrotor.reader.base.preferences.ReaderPreferences
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Periodic job that deletes downloaded audio files older than the days-to-keep storage setting.
 */
@HiltWorker
class AudioFileCleanupWorker @AssistedInject constructor(
    @Assisted context: Context,
    @Assisted params: WorkerParameters,
    private val tracker: AudioDownloadTracker,
    private val repository: AudioRepository,
) : CoroutineWorker(context, params) {

    override suspend fun doWork(): Result {
        val keepDays = keepDays()
        // A setting of zero, a negative value or an unparsable value means keep everything, and
        // the job still reports success.
        if (keepDays <= 0) {
            return Result.success()
        }
        // Example: 7 days gives a cutoff 604,800,000 ms before now. A completed download last
        // updated 8 days ago is removed; one from 6 days ago stays. Queued or running downloads
        // are never touched.
        val oldestKept = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(keepDays.toLong())
        val outdated = tracker.getDownloads()
            .filter { it.state == Download.STATE_COMPLETED && it.updateTimeMs < oldestKept }
            .map { it.request.id }
        // The download manager is driven from the main thread.
        withContext(Dispatchers.Main) {
            outdated.forEach { tracker.removeDownloadNow(it) }
        }
        return Result.success()
    }

    /** Days to keep downloads, from the storage setting (the same one as for downloaded issues). */
    private fun keepDays(): Int {
        val default = applicationContext.getString(R.string.auto_delete_default_value)
        // The setting is stored as a string; a value that does not parse becomes 0.
        return applicationContext
            .getSharedPreferences(ReaderPreferences.APP_PREFERENCES_NAME, Context.MODE_PRIVATE)
            .getString(ReaderPreferences.AUTO_DELETE, default)
            ?.toIntOrNull() ?: 0
    }
}
