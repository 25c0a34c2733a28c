/*
 * Reacts to two broadcasts, but only when auto-download is enabled both by the app resources and
 * by the user preference. Boot completion reschedules the download job. ACTION_AUTO_DOWNLOAD runs
 * the download on a new thread, while goAsync keeps the broadcast pending.
 */
package com.velrotor.reader.base.network;

import android.content.Context;
import android.content.Intent;

import com.velrotor.reader.base.AppResources;
import com.velrotor.reader.base.ContextHolder;
import com.velrotor.reader.base.R;
import com.velrotor.reader.base.authenticate.AuthenticateManager;
import com.velrotor.reader.base.network.repository.KioskRepository;
import com.velrotor.reader.base.preferences.ReaderPreferenceUtilities;
import com.velrotor.reader.base.preferences.ReaderPreferences;

import dagger.hilt.android.AndroidEntryPoint;

import javax.inject.Inject;

/**
 * After a reboot, schedules the automatic download again when the user has it on; on
 * {@link #ACTION_AUTO_DOWNLOAD} runs it at once ({@link AutoDownload}), keeping the broadcast
 * alive until the issues are queued.
 */
@AndroidEntryPoint
public class AutoDownloadReceiver extends Hilt_AutoDownloadReceiver {

    public static final String ACTION_AUTO_DOWNLOAD = "com.velrotor.reader.action.AUTO_DOWNLOAD";

    @Inject
    KioskRepository kioskRepository;

    @Inject
    AuthenticateManager authenticateManager;

    @Override
    public void onReceive(Context context, Intent intent) {
        // The Hilt base class injects the fields here, so this call must come before they are
        // used.
        super.onReceive(context, intent);
        if (!isAutoDownloadOn()) {
            return;
        }
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            DownloadJobService.scheduleAutoDownloadJob(context);
        } else if (ACTION_AUTO_DOWNLOAD.equals(intent.getAction())) {
            PendingResult pendingResult = goAsync();
            // Runs on a separate thread because the blocking download must not run on the main
            // thread, where onReceive is called.
            new Thread(() -> {
                try {
                    // The false result of a skipped run is ignored here; this receiver does not
                    // retry.
                    AutoDownload.downloadNewestIssuesBlocking(kioskRepository, authenticateManager);
                } finally {
                    // Placed in finally, so the pending broadcast is finished even when the
                    // download throws.
                    pendingResult.finish();
                }
            }).start();
        }
    }

    private static boolean isAutoDownloadOn() {
        AppResources resources = ContextHolder.Companion.getInstance().getAppResources();
        // The user preference counts only when the resource enables the feature; the preference's
        // default comes from a second resource.
        return resources.getBoolean(R.bool.auto_download_enable)
                && ReaderPreferenceUtilities.getPreferenceBoolean(ReaderPreferences.AUTO_DOWNLOAD_PREFERENCE,
                resources.getBoolean(R.bool.auto_download_default_value));
    }
}
