/*
 * Sets auto-delete to 3 days and stores two completed 16-byte downloads, last updated 4 and 2 days
 * ago, in both the media cache and the download index. It then runs AudioFileCleanupWorker through
 * the application's worker factory and expects only the 4-day-old download to be gone from the
 * tracker and from the cache. The cache and the database provider come from the app's component
 * through AppComponent, so the worker works on the same data.
 */
package com.velrotor.reader.base.audio

import android.content.Context
import android.net.Uri
import android.os.Looper

import androidx.work.Data
import androidx.work.ForegroundUpdater
import androidx.work.ListenableWorker
import androidx.work.ProgressUpdater
import androidx.work.WorkerParameters
import androidx.work.impl.utils.futures.SettableFuture
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor

import com.google.android.exoplayer2.database.DatabaseProvider
import com.google.android.exoplayer2.offline.DefaultDownloadIndex
import com.google.android.exoplayer2.offline.Download
import com.google.android.exoplayer2.offline.DownloadRequest
import com.google.android.exoplayer2.upstream.ByteArrayDataSource
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import com.google.android.exoplayer2.upstream.cache.CacheWriter
import com.velrotor.reader.Application
import com.velrotor.reader.base.audio.download.AudioDownloadTracker
import com.velrotor.reader.base.preferences.ReaderPreferences

import java.util.UUID
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AudioFileCleanupWorkerTest {

    @Test
    fun onlyDownloadsOlderThanTheDaysToKeepAreRemoved() {
        val application = RuntimeEnvironment.getApplication() as Application
        // commit writes synchronously, so the setting is stored before the worker runs.
        application.getSharedPreferences(ReaderPreferences.APP_PREFERENCES_NAME, Context.MODE_PRIVATE)
            .edit().putString(ReaderPreferences.AUTO_DELETE, "3").commit()
        val cache = AppComponent.entryPoint.cache()
        val index = DefaultDownloadIndex(AppComponent.provided<DatabaseProvider>("audioDatabaseProvider"))
        val now = System.currentTimeMillis()
        for ((id, daysOld) in listOf("old" to 4L, "recent" to 2L)) {
            val uri = Uri.parse("http://audio.example/$id.mp3")
            // Caches 16 bytes under the URI so getCachedBytes can later tell removed content from
            // kept content.
            CacheWriter(CacheDataSource(cache, ByteArrayDataSource(ByteArray(16))), DataSpec(uri), null, null).cache()
            // For example, 4 days is now minus 345,600,000 ms, which is past the 3-day limit,
            // while 2 days stays inside it.
            val updated = now - TimeUnit.DAYS.toMillis(daysOld)
            // Start and update time are both that moment, content length is 16, and the last two
            // values are passed as 0.
            index.putDownload(Download(DownloadRequest.Builder(id, uri).build(), Download.STATE_COMPLETED, updated, updated, 16, 0, 0))
        }

        // WorkManager creates the worker through the application's worker factory and starts it.
        val executor = Executors.newSingleThreadExecutor()
        // Run attempt 1 on a single-thread executor. The progress and foreground updaters return
        // futures that nothing completes, because the test never checks progress.
        val parameters = WorkerParameters(
            UUID.randomUUID(), Data.EMPTY, emptyList(), WorkerParameters.RuntimeExtras(), 1, executor,
            WorkManagerTaskExecutor(executor), application.workManagerConfiguration.workerFactory,
            ProgressUpdater { _, _, _ -> SettableFuture.create() }, ForegroundUpdater { _, _, _ -> SettableFuture.create() }
        )
        // The default fallback creates the worker by reflection when the factory doesn't handle
        // the class. !! fails the test if no worker comes back.
        val worker = application.workManagerConfiguration.workerFactory
            .createWorkerWithDefaultFallback(application, AudioFileCleanupWorker::class.java.name, parameters)!!
        val result = worker.startWork()
        val tracker = AppComponent.provided<AudioDownloadTracker>("audioDownloadTrackerProvider")
        val deadline = System.currentTimeMillis() + 10_000
        // Waits until the result future is done and at most one download remains, idling the main
        // looper between checks. After 10 s, check throws.
        while (!result.isDone || tracker.getDownloads().size > 1) {
            check(System.currentTimeMillis() < deadline) { "clean-up did not end" }
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }

        assertEquals(ListenableWorker.Result.success(), result.get())
        assertEquals(listOf("recent"), tracker.getDownloads().map { it.request.id })
        // 0 cached bytes for the old URI shows its content was removed from the cache, not only
        // its index entry.
        assertEquals(0L, cache.getCachedBytes("http://audio.example/old.mp3", 0, 16))
        assertEquals(16L, cache.getCachedBytes("http://audio.example/recent.mp3", 0, 16))
    }
}
