/*
 * Runs the automatic download of the newest issues as a periodic JobScheduler job, and lets the
 * app schedule or cancel that job. onStartJob launches AutoDownload.downloadNewestIssues on an IO
 * coroutine with the injected repository and authentication manager, and it reports the outcome
 * through jobFinished. onStopJob cancels that one coroutine, and onDestroy cancels the whole
 * scope. scheduleAutoDownloadJob reads the mobile-network setting at the moment it is called, so a
 * changed setting needs another call before it takes effect.
 */
package com.velrotor.reader.base.network

import android.app.job.JobInfo
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context

import com.velrotor.reader.base.AppResources
import com.velrotor.reader.base.authenticate.AuthenticateManager
import com.velrotor.reader.base.network.repository.KioskRepository
import com.velrotor.reader.base.preferences.AppPrefs

import dagger.hilt.android.AndroidEntryPoint

import java.util.concurrent.TimeUnit

import javax.inject.Inject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Scheduled automatic download of the newest issues (see [AutoDownload]); the job runs
 * periodically on a network the settings allow.
 */
@AndroidEntryPoint
class DownloadJobService : Hilt_DownloadJobService() {

    @Inject
    lateinit var kioskRepository: KioskRepository

    @Inject
    lateinit var authenticateManager: AuthenticateManager

    @Inject
    lateinit var resources: AppResources

    /**
     * SupervisorJob keeps one failed launch from cancelling the scope, so a later start on the
     * same service instance can still launch.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    private var running: Job? = null

    override fun onStartJob(params: JobParameters): Boolean {
        // The coroutine is kept so that onStopJob can cancel just this run.
        running = scope.launch {
            val done = AutoDownload.downloadNewestIssues(kioskRepository, authenticateManager)
            // Passing !done asks the scheduler to retry when downloadNewestIssues reports false;
            // for example, done = false gives jobFinished(params, true).
            jobFinished(params, !done)
        }
        // Returning true tells JobScheduler that the work goes on off the main thread, and the job
        // stays active until jobFinished is called.
        return true
    }

    override fun onStopJob(params: JobParameters): Boolean {
        running?.cancel()
        // Returning true asks the scheduler to run the job again after the system stopped it, for
        // example when the allowed network went away.
        return true
    }

    override fun onDestroy() {
        scope.cancel()
        super.onDestroy()
    }

    companion object {
        private const val JOB_ID = 4711
        private val INTERVAL_MILLIS = TimeUnit.HOURS.toMillis(6)

        /**
         * (Re)schedules the job; it needs an unmetered network unless downloads on mobile
         * networks are allowed.
         */
        @JvmStatic
        fun scheduleAutoDownloadJob(context: Context?) {
            context ?: return
            val networkType = if (AppPrefs.instance().downloadOnMobileNetwork) JobInfo.NETWORK_TYPE_ANY else JobInfo.NETWORK_TYPE_UNMETERED
            // Scheduling under the same JOB_ID replaces any job already scheduled, so calling this
            // again is how a new network rule replaces the old one.
            val job = JobInfo.Builder(JOB_ID, ComponentName(context, DownloadJobService::class.java))
                .setRequiredNetworkType(networkType)
                .setPeriodic(INTERVAL_MILLIS)
                .setPersisted(true)
                .build()
            context.getSystemService(JobScheduler::class.java).schedule(job)
        }

        @JvmStatic
        fun cancelAutoDownloadJob(context: Context?) {
            // A null context or a missing scheduler does nothing.
            context?.getSystemService(JobScheduler::class.java)?.cancel(JOB_ID)
        }
    }
}
