/*
 * Downloads the newest issue of each title in the selected kiosk. It checks the network first,
 * then fetches one provisional per title. A title is skipped when a stored catalog already has all
 * its files or when authentication does not grant access; otherwise its download starts. The
 * suspend function does the work on the IO dispatcher, and the blocking wrapper runs it with
 * runBlocking.
 */
package com.velrotor.reader.base.network

import com.velrotor.reader.base.authenticate.AuthenticateManager
import com.velrotor.reader.base.database.DatabaseHelper
import com.velrotor.reader.base.network.repository.KioskRepository
import com.velrotor.reader.base.preferences.AppPrefs
import com.velrotor.reader.base.utils.Logging
import com.velrotor.reader.base.utils.NetworksUtility
import com.velrotor.reader.base.utils.UserConfig

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

/**
 * The automatic download shared by the scheduled job and the receiver: the newest issue of each
 * title of the user's kiosk, when it is not on the device yet and the user has access to it.
 * Nothing is asked: an issue without access is skipped, and a mobile network is used only when
 * the settings allow downloads on it.
 */
object AutoDownload {

    /** Connection type of a mobile network (NetworksUtility.getConnectionType). */
    private const val MOBILE_NETWORK = 0

    /**
     * @return false when the download could not run now (no allowed network, or an error), so the
     *   caller may try again later
     */
    suspend fun downloadNewestIssues(kioskRepository: KioskRepository, authenticateManager: AuthenticateManager): Boolean =
        withContext(Dispatchers.IO) {
            // No network, or a mobile connection while downloads on mobile are off, ends the run
            // before any request is made.
            if (!NetworksUtility.isNetworkAvailable() ||
                (NetworksUtility.getConnectionType() == MOBILE_NETWORK && !AppPrefs.instance().downloadOnMobileNetwork)
            ) {
                return@withContext false
            }
            // The whole loop is one runCatching, so an error on one title stops the titles after
            // it and the result is false.
            runCatching {
                for (title in UserConfig.getTitles(UserConfig.getSelectedKiosk())) {
                    // Asks for at most one provisional of this single title; a title without any
                    // is skipped.
                    val newest = kioskRepository.getProvisionalsCoroutine(arrayOf(title), null, 1)
                        .provisionalItems.firstOrNull() ?: continue
                    val stored = DatabaseHelper.getDatabaseHelper().getCatalog(newest.customer, newest.catalog)
                    // A stored catalog with missing files is downloaded again; only a complete one
                    // is skipped.
                    if (stored?.checkAllFilesExist() == true) {
                        continue
                    }
                    // A null authentication result counts as no access.
                    if (authenticateManager.authenticate(newest.customer, newest.catalog)?.accessGranted == true) {
                        DownloadManager().startDownload(newest, false, true)
                    }
                }
            }.onFailure { Logging.error(this, "Automatic download failed", it) }.isSuccess
        }

    /**
     * The same on the calling thread, for Java callers.
     */
    @JvmStatic
    fun downloadNewestIssuesBlocking(kioskRepository: KioskRepository, authenticateManager: AuthenticateManager): Boolean =
        runBlocking { downloadNewestIssues(kioskRepository, authenticateManager) }
}
