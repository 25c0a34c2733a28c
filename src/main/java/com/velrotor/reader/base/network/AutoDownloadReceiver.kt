package com.velrotor.reader.base.network

import android.content.Context
import android.content.Intent

import com.velrotor.reader.base.R
import com.velrotor.reader.base.authenticate.AuthenticateManager
import com.velrotor.reader.base.network.repository.KioskRepository
import com.velrotor.reader.base.preferences.ReaderPreferenceUtilities
import com.velrotor.reader.base.preferences.ReaderPreferences
import com.velrotor.reader.base.ContextHolder

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * After a reboot, schedules the automatic download again when the user has it on; on
 * [ACTION_AUTO_DOWNLOAD] runs it at once (see [AutoDownload]), keeping the device awake until it
 * has queued the issues.
 */
@AndroidEntryPoint
class AutoDownloadReceiver : Hilt_AutoDownloadReceiver() {

    @Inject
    lateinit var kioskRepository: KioskRepository

    @Inject
    lateinit var authenticateManager: AuthenticateManager

    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        if (!isAutoDownloadOn()) {
            return
        }
        when (intent.action) {
            Intent.ACTION_BOOT_COMPLETED -> DownloadJobService.scheduleAutoDownloadJob(context)
            ACTION_AUTO_DOWNLOAD -> {
                val pendingResult = goAsync()
                CoroutineScope(Dispatchers.IO).launch {
                    try {
                        AutoDownload.downloadNewestIssues(kioskRepository, authenticateManager)
                    } finally {
                        pendingResult.finish()
                    }
                }
            }
        }
    }

    private fun isAutoDownloadOn(): Boolean {
        val resources = ContextHolder.getInstance().appResources
        return resources.getBoolean(R.bool.auto_download_enable) &&
            ReaderPreferenceUtilities.getPreferenceBoolean(
                ReaderPreferences.AUTO_DOWNLOAD_PREFERENCE, resources.getBoolean(R.bool.auto_download_default_value)
            )
    }

    companion object {
        const val ACTION_AUTO_DOWNLOAD = "com.velrotor.reader.action.AUTO_DOWNLOAD"
    }
}
