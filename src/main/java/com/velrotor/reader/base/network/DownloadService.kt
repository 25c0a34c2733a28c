package com.velrotor.reader.base.network

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.IBinder

import androidx.core.app.NotificationCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.velrotor.reader.base.R
import com.velrotor.reader.base.authenticate.AuthenticateManager

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

/**
 * Foreground service that keeps the app alive while [DownloadManager] downloads issue pages,
 * showing the progress of the issue being downloaded; it stops when no download is running or
 * pending.
 */
@AndroidEntryPoint
class DownloadService : Hilt_DownloadService() {

    @Inject
    lateinit var authenticateManager: AuthenticateManager

    private var registered = false

    private val progressReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (DownloadManager().isDownloadsRunningOrPending) {
                notificationManager().notify(
                    NOTIFICATION_ID,
                    notification(
                        intent.getIntExtra(DownloadManager.EXTRA_PAGES_DOWNLOADED, 0),
                        intent.getIntExtra(DownloadManager.EXTRA_PAGES_TOTAL, 0)
                    )
                )
            } else {
                stopSelf()
            }
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager().createNotificationChannel(
                NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW)
            )
        }
        startForeground(NOTIFICATION_ID, notification(0, 0))
        if (!registered) {
            val filter = IntentFilter(DownloadManager.ACTION_PAGE_DOWNLOADED)
            filter.addAction(DownloadManager.ACTION_DOWNLOAD_STATUS)
            LocalBroadcastManager.getInstance(this).registerReceiver(progressReceiver, filter)
            registered = true
        }
        if (!DownloadManager().isDownloadsRunningOrPending) {
            stopSelf()
        }
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        if (registered) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(progressReceiver)
        }
        super.onDestroy()
    }

    override fun onBind(intent: Intent?): IBinder? = null

    private fun notification(pagesDownloaded: Int, pagesTotal: Int) =
        NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.stat_sys_download)
            .setContentTitle(getString(R.string.app_name))
            .setProgress(pagesTotal, pagesDownloaded, pagesTotal == 0)
            .setOngoing(true)
            .setOnlyAlertOnce(true)
            .build()

    private fun notificationManager() = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    companion object {
        private const val CHANNEL_ID = "issue_downloads"
        private const val NOTIFICATION_ID = 7001
    }
}
