/*
 * Keeps the app in the foreground while issue pages download, and shows their progress in an
 * ongoing notification. onStartCommand creates the notification channel, goes foreground with an
 * indeterminate bar and registers, once per instance, a receiver for DownloadManager's page and
 * status broadcasts. Each broadcast either updates the bar from its page counts or stops the
 * service when DownloadManager reports nothing pending or running. onDestroy unregisters the
 * receiver.
 */
package com.velrotor.reader.base.network;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.velrotor.reader.base.R;
import com.velrotor.reader.base.authenticate.AuthenticateManager;

import dagger.hilt.android.AndroidEntryPoint;

import javax.inject.Inject;

/**
 * Foreground service that keeps the app alive while {@link DownloadManager} downloads issue
 * pages, showing the progress of the issue being downloaded; it stops when no download is running
 * or pending.
 */
@AndroidEntryPoint
public class DownloadService extends Hilt_DownloadService {

    private static final String CHANNEL_ID = "issue_downloads";
    private static final int NOTIFICATION_ID = 7001;

    @Inject
    AuthenticateManager authenticateManager;

    /**
     * Guards against registering twice, because onStartCommand runs on every
     * startForegroundService call.
     */
    private boolean registered;

    private final BroadcastReceiver progressReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A fresh DownloadManager works here because the state it reads is static. Status
            // broadcasts carry no page extras, so their 0 defaults turn the bar back to
            // indeterminate.
            if (new DownloadManager().isDownloadsRunningOrPending()) {
                notificationManager().notify(NOTIFICATION_ID, notification(
                        intent.getIntExtra(DownloadManager.EXTRA_PAGES_DOWNLOADED, 0),
                        intent.getIntExtra(DownloadManager.EXTRA_PAGES_TOTAL, 0)));
            } else {
                stopSelf();
            }
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels exist only from Android O on; creating a channel that already exists again
            // does no harm.
            notificationManager().createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
        }
        // startForeground comes before any stop, because the system expects it soon after
        // startForegroundService even when the service ends at once.
        startForeground(NOTIFICATION_ID, notification(0, 0));
        if (!registered) {
            IntentFilter filter = new IntentFilter(DownloadManager.ACTION_PAGE_DOWNLOADED);
            filter.addAction(DownloadManager.ACTION_DOWNLOAD_STATUS);
            LocalBroadcastManager.getInstance(this).registerReceiver(progressReceiver, filter);
            registered = true;
        }
        if (!new DownloadManager().isDownloadsRunningOrPending()) {
            // This covers downloads that all ended before the service started, when no later
            // broadcast would come to stop it.
            stopSelf();
        }
        // The service is not sticky: after the process dies the download state is gone, so a
        // restarted service would have nothing to show.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        if (registered) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(progressReceiver);
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private Notification notification(int pagesDownloaded, int pagesTotal) {
        // A total of 0 makes the bar indeterminate; for example, 10 of 40 fills a quarter of it.
        return new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(getString(R.string.app_name))
                .setProgress(pagesTotal, pagesDownloaded, pagesTotal == 0)
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .build();
    }

    private NotificationManager notificationManager() {
        return (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
