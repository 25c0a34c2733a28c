/*
 * Decides how to open a catalog item: open a stored copy, offer to replace older catalogs, open a
 * download already under way, or check the network and start a download.
 * openCustomerCatalogOrDownload fetches the first provisional item for a customer and catalog and
 * hands it to openProvisionalOrDownload, which does the routing on Dispatchers.IO. For the length
 * of that call the caller's DialogHelper sits in a shared field that every prompt reads, so it
 * must be set before any branch runs and is cleared afterwards. Every path ends either in a
 * Navigator launch of the spread or article screen, in a dialog, or in a toast when a download
 * fails to start.
 */
package com.velrotor.reader.base.modules.managers

import android.content.Intent
import android.widget.Toast

import com.velrotor.reader.base.AppResources
import com.velrotor.reader.base.ContextHolder
import com.velrotor.reader.base.R
import com.velrotor.reader.base.authenticate.AuthenticateManager
import com.velrotor.reader.base.database.DatabaseHelper
import com.velrotor.reader.base.model.Catalog
import com.velrotor.reader.base.model.ProvisionalKt.ProvisionalItem
import com.velrotor.reader.base.model.ProvisionalReplace
import com.velrotor.reader.base.model.SearchResultSet
import com.velrotor.reader.base.navigator.Navigator
import com.velrotor.reader.base.network.DownloadManager
import com.velrotor.reader.base.network.api.ContentApi
import com.velrotor.reader.base.preferences.AppPrefs
import com.velrotor.reader.base.tracking.PublicationTrackingSource
import com.velrotor.reader.base.utils.L
import com.velrotor.reader.base.utils.Logging
import com.velrotor.reader.base.utils.NetworksUtility
import com.velrotor.reader.mvvm.core.ActionDialogResponse
import com.velrotor.reader.mvvm.core.ActionThreeDialogResponse
import com.velrotor.reader.mvvm.core.DialogHelper

import java.util.concurrent.CancellationException

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Collaborators are injected, while the database helper and download manager are created lazily on
 * first use, which for most paths happens on Dispatchers.IO.
 */
class OpenCatalogHelper @Inject constructor(
    private val appResources: AppResources,
    private val navigator: Navigator,
    private val appPrefs: AppPrefs,
    private val contentApi: ContentApi,
    private val authenticateManager: AuthenticateManager
) {
    /**
     * Written only through setDialogHelper, once at the start and once at the end of
     * openProvisionalOrDownload. When it is null, every prompt is skipped: the dialog methods get
     * a null response, reach their else branch and only log.
     */
    private var dialogHelper: DialogHelper? = null

    private val databaseHelper by lazy { DatabaseHelper.getDatabaseHelper() }

    /**
     * One DownloadManager per helper instance, so isDownloadInProgress, canResumeDownload, the
     * start calls and the deletes all go through the same object.
     */
    private val downloadManager by lazy { DownloadManager() }

    /**
     * Suspends until the assignment has been made on the main dispatcher, so the caller continues
     * only after the field holds the new value.
     */
    private suspend fun setDialogHelper(dialogHelper: DialogHelper?) {
        withContext(Dispatchers.Main) {
            this@OpenCatalogHelper.dialogHelper = dialogHelper
        }
    }

    /**
     * Any failure of the lookup, including cancellation, gives null and the call then does
     * nothing, as does a lookup that finds no issue.
     */
    suspend fun openCustomerCatalogOrDownload(
        customer: String,
        catalog: Int,
        dialogHelper: DialogHelper,
        page: Int = 0,
        articleRefID: String? = null,
        searchResultSet: SearchResultSet? = null,
        publicationTrackingSource: PublicationTrackingSource
    ) {
        // A lookup that yields no provisional items takes the return@run on the firstOrNull
        // result, so nothing is opened; only the first item of the list is ever used.
        runCatching {
            contentApi.getSingleProvisionalCoroutine(customer, catalog)
        }.getOrNull()
            ?.run {
                openProvisionalOrDownload(
                    publicationTrackingSource = publicationTrackingSource,
                    provisional = provisionalItems.firstOrNull() ?: return@run,
                    dialogHelper = dialogHelper,
                    page = page,
                    articleRefID = articleRefID,
                    searchResultSet = searchResultSet
                )
            }
    }

    private suspend fun showNoNetworkAvailable() {
        withContext(Dispatchers.Main) {
            // The dialog is shown on the main dispatcher; checkNetworkType calls this after any
            // offline open of a stored catalog, so the dialog follows that launch.
            dialogHelper?.showDismissibleDialogCoroutine(R.string.network_error, R.string.no_network)
        }
    }

    private suspend fun showDownloadOnMobileNetworkNotAllowed() {
        // Unlike showNoNetworkAvailable, this does not switch dispatcher, so the dialog call runs
        // in the caller's context.
        dialogHelper?.showDismissibleDialogCoroutine(R.string.empty, R.string.download_not_start_on_mobile_network)
    }

    private suspend fun showDownloadOnMobileNetworkDialog(
        provisional: ProvisionalItem,
        page: Int,
        articleRefID: String?,
        searchResultSet: SearchResultSet?,
        publicationTrackingSource: PublicationTrackingSource
    ) {
        // OK downloads once. Always also sets downloadOnMobileNetwork, so
        // handleDownloadOnMobileNetwork will later start downloads without asking. Negative or
        // cancel do nothing. A null DialogHelper gives a null response, which falls through to the
        // logging branch.
        when (val response = dialogHelper?.showThreeActionDialog(R.string.allow_download_question, R.string.warning_download_on_mobile_network, R.string.ok, R.string.always, R.string.cancel)) {
            ActionThreeDialogResponse.ActionPositive -> withContext(Dispatchers.IO) {
                startDownload(provisional, page, articleRefID, searchResultSet, publicationTrackingSource)
            }
            ActionThreeDialogResponse.ActionNegative, ActionThreeDialogResponse.CancelAction -> Unit
            ActionThreeDialogResponse.ActionNeutral -> {
                appPrefs.downloadOnMobileNetwork = true
                withContext(Dispatchers.IO) {
                    startDownload(provisional, page, articleRefID, searchResultSet, publicationTrackingSource)
                }
            }
            else -> L.d("OpenCatalogHelper", "ActionThreeDialogResponse: $response")
        }
    }

    private fun openArticleActivity(catalog: Catalog, articleRefID: String?, publicationTrackingSource: PublicationTrackingSource) {
        navigator.startDynamicArticleActivity(catalog, articleRefID, publicationTrackingSource)
    }

    private fun openArticleActivityNoRefId(catalog: Catalog, publicationTrackingSource: PublicationTrackingSource) {
        navigator.startDynamicArticleActivityNoRefId(catalog, publicationTrackingSource)
    }

    /**
     * The catalog is read again from the database by customer and catalog id, and that stored row
     * goes into the intent, not the passed object. The page extra is added only when it is above
     * zero, so page 0 leaves the start page to the spread screen; page 4 adds
     * PAGE_TO_OPEN_ON_START = 4.
     */
    suspend fun openCatalogInSpread(
        publicationTrackingSource: PublicationTrackingSource,
        catalog: Catalog,
        provisional: ProvisionalItem? = null,
        page: Int = 0,
        searchResultSet: SearchResultSet? = null,
    ) {
        withContext(Dispatchers.IO) {
            val databaseCatalog = databaseHelper.getCatalog(catalog.customer, catalog.catalog)

            val intent = Intent()
            intent.putExtra("com.velrotor.reader.catalog", databaseCatalog)
            // The provisional and search result extras are added only when non-null; the offline
            // path in checkNetworkType passes null for both.
            provisional?.also { intent.putExtra("com.velrotor.reader.provisional", it) }
            if (page > 0) {
                intent.putExtra("com.velrotor.reader.action.PAGE_TO_OPEN_ON_START", page)
            }

            searchResultSet?.let { intent.putExtra("com.velrotor.reader.search_result_set", it) }
            intent.putExtra("publication_tracking_source", publicationTrackingSource.source)
            navigator.startSpreadActivity(intent)
        }
    }

    /**
     * Unlike openCatalogInSpread, this uses the given catalog as is, without a database read, and
     * is not suspending, so it runs on the caller's dispatcher.
     */
    private fun openSpreadActivity(
        catalog: Catalog,
        provisional: ProvisionalItem,
        page: Int,
        searchResultSet: SearchResultSet?,
        publicationTrackingSource: PublicationTrackingSource
    ) {
        val intent = Intent()
        intent.putExtra("com.velrotor.reader.catalog", catalog)
        intent.putExtra("com.velrotor.reader.provisional", provisional)

        if (page > 0) {
            intent.putExtra("com.velrotor.reader.action.PAGE_TO_OPEN_ON_START", page)
        }

        searchResultSet?.let {
            intent.putExtra("com.velrotor.reader.search_result_set", it)
        }

        intent.putExtra("publication_tracking_source", publicationTrackingSource.source)
        navigator.startSpreadActivity(intent)
    }

    /**
     * The first matching branch wins. A fully stored catalog is opened even if the item could
     * replace another catalog. Replacement is offered before the in-progress check. Only a missing
     * or incomplete catalog with no running or pending download reaches the network checks.
     * Example: a stored row with missing files and a running download opens at once, with no
     * network check.
     */
    suspend fun openProvisionalOrDownload(
        publicationTrackingSource: PublicationTrackingSource,
        provisional: ProvisionalItem,
        dialogHelper: DialogHelper?,
        page: Int = 0,
        articleRefID: String? = null,
        searchResultSet: SearchResultSet? = null
    ) {
        withContext(Dispatchers.IO) {
            // Must come before the branches, since every prompt they may show reads the field.
            setDialogHelper(dialogHelper = dialogHelper)

            val catalog = databaseHelper.getCatalog(provisional.customer, provisional.catalog)
            when {
                // The == true check holds only for a non-null catalog, which the !! below relies
                // on.
                catalog?.checkAllFilesExist() == true -> {
                    handleExistingCatalog(catalog!!, provisional, page, articleRefID, searchResultSet, publicationTrackingSource)
                }

                provisional.canThisReplaceAnExistingCatalog -> {
                    showReplaceDialog(provisional, page, articleRefID, searchResultSet, publicationTrackingSource)
                }

                // A partly downloaded catalog whose download is still running or pending is opened
                // directly, so reading can start during the download.
                catalog != null && isDownloadInProgress(provisional) -> {
                    if (articleRefID.isNullOrBlank()) {
                        openSpreadActivity(
                            catalog = catalog,
                            provisional = provisional,
                            page = page,
                            searchResultSet = searchResultSet,
                            publicationTrackingSource = publicationTrackingSource
                        )
                    } else {
                        // START_ARTICLE_ACTIVITY is a marker value, not a real reference id; it
                        // opens the article screen without a target article.
                        if (articleRefID == START_ARTICLE_ACTIVITY) {
                            openArticleActivityNoRefId(catalog, publicationTrackingSource)
                        } else {
                            openArticleActivity(catalog, articleRefID, publicationTrackingSource)
                        }
                    }
                }

                else -> checkNetworkType(provisional, catalog, page, articleRefID, searchResultSet, publicationTrackingSource)
            }

            // Reached after the chosen branch returns, including any dialog it awaited, so the
            // field does not outlive this call.
            setDialogHelper(dialogHelper = null)
        }
    }

    /**
     * Online, connection type 0 goes through the mobile-network rules and any other type resumes
     * or downloads. Offline, a stored catalog is still opened at page 0 without provisional or
     * search data, and the no-network dialog is shown either way.
     */
    private suspend fun checkNetworkType(
        provisional: ProvisionalItem,
        catalog: Catalog?,
        page: Int,
        articleRefID: String?,
        searchResultSet: SearchResultSet?,
        publicationTrackingSource: PublicationTrackingSource
    ) {
        if (NetworksUtility.isNetworkAvailable()) {
            // connection type 0 is a mobile network
            if (NetworksUtility.getConnectionType() == 0) {
                handleDownloadOnMobileNetwork(provisional, page, articleRefID, searchResultSet, publicationTrackingSource)
            } else {
                resumeOrDownloadCatalog(provisional, page, articleRefID, searchResultSet, publicationTrackingSource)
            }
        } else {
            if (catalog != null) {
                openCatalogInSpread(
                    publicationTrackingSource = publicationTrackingSource,
                    catalog = catalog,
                    provisional = null,
                    page = 0,
                    searchResultSet = null
                )
            }

            showNoNetworkAvailable()
        }
    }

    /**
     * A stored version of 0 or below counts as unknown and never reports an update. Stored 3
     * against provisional 5 gives true; stored 0 against provisional 5 gives false; stored 5
     * against provisional 5 gives false.
     */
    private fun isNewVersionAvailable(catalog: Catalog, provisional: ProvisionalItem): Boolean {
        val catalogVersion = catalog.spreadVersion
        return (catalogVersion > 0 && catalogVersion < provisional.spreadVersion)
    }

    private suspend fun handleExistingCatalog(
        catalog: Catalog,
        provisional: ProvisionalItem,
        page: Int,
        articleRefID: String?,
        searchResultSet: SearchResultSet?,
        publicationTrackingSource: PublicationTrackingSource
    ) {
        val showNewBadge = isNewVersionAvailable(catalog, provisional)
        // The prompt appears only when a newer version exists and the resource flag enables the
        // prompt; otherwise the stored copy opens even if it is outdated.
        val shouldAskForNewVersion = appResources.getBoolean(R.bool.use_new_version_download_prompt)
        if (showNewBadge && shouldAskForNewVersion) {
            // The search result set is passed as null here, so a search result is not carried into
            // the new-version flow.
            showNewVersionAvailableDialog(catalog, provisional, page, articleRefID, null, publicationTrackingSource)
        } else {
            if (articleRefID.isNullOrBlank()) {
                openSpreadActivity(catalog, provisional, page, searchResultSet, publicationTrackingSource)
            } else {
                if (articleRefID == START_ARTICLE_ACTIVITY) {
                    openArticleActivityNoRefId(catalog, publicationTrackingSource)
                } else {
                    openArticleActivity(catalog, articleRefID, publicationTrackingSource)
                }
            }
        }
    }

    private suspend fun handleDownloadOnMobileNetwork(
        provisional: ProvisionalItem,
        page: Int,
        articleRefID: String?,
        searchResultSet: SearchResultSet?,
        publicationTrackingSource: PublicationTrackingSource
    ) {
        // With the always-allow preference set, a download on a mobile network starts without any
        // prompt.
        if (appPrefs.downloadOnMobileNetwork) {
            startDownload(
                provisional = provisional,
                page = page,
                articleRefID = articleRefID,
                searchResultSet = searchResultSet,
                publicationTrackingSource = publicationTrackingSource
            )
        } else {
            askBeforeDownloadOnMobileNetwork(provisional, page, articleRefID, searchResultSet, publicationTrackingSource)
        }
    }

    /**
     * Only RUNNING and PENDING count as in progress; no download info, or any other status, gives
     * false.
     */
    private fun isDownloadInProgress(provisional: ProvisionalItem): Boolean {
        val downloadInfo = downloadManager.getDownloadInfo(provisional.customer, provisional.catalog)
        if (downloadInfo != null) {
            Logging.debug(this, "Download status is: " + downloadInfo.mStatus)
            val status = downloadInfo.mStatus
            // status codes of a download that is still in progress
            return status == DownloadManager.STATUS_RUNNING || status == DownloadManager.STATUS_PENDING
        }
        return false
    }

    private suspend fun showNewVersionAvailableDialog(
        catalog: Catalog,
        provisional: ProvisionalItem,
        page: Int,
        articleRefID: String?,
        searchResultSet: SearchResultSet?,
        publicationTrackingSource: PublicationTrackingSource
    ) {
        // Download new clears the badge on the item, deletes the local files and passes a null
        // catalog to checkNetworkType. If the device is then offline, no stored copy is reopened
        // and only the no-network dialog appears. Keep or cancel opens the stored copy as it is.
        when (val response = dialogHelper?.showActionDialogCoroutine(R.string.new_version_download_prompt_title, R.string.new_version_download_prompt_message, R.string.download_new, R.string.keep)) {
            ActionDialogResponse.ActionOne -> {
                // "Download new" clears the badge, deletes the local download and then fetches the
                // new version as for a catalog that is not stored.
                provisional.showNewBadge = false
                deleteCatalogDownload(catalog)
                checkNetworkType(provisional, null, page, articleRefID, searchResultSet, publicationTrackingSource)
            }
            ActionDialogResponse.ActionTwo, ActionDialogResponse.CancelAction -> {
                if (articleRefID.isNullOrBlank()) {
                    openSpreadActivity(catalog, provisional, page, searchResultSet, publicationTrackingSource)
                } else {
                    openArticleActivity(catalog, articleRefID, publicationTrackingSource)
                }
            }
            else -> L.d("OpenCatalogHelper", "ActionDialogResponse: $response")
        }
    }

    private suspend fun showReplaceDialog(
        provisional: ProvisionalItem,
        page: Int,
        articleRefID: String?,
        searchResultSet: SearchResultSet?,
        publicationTrackingSource: PublicationTrackingSource
    ) {
        // Uses the same title, message and buttons as the new-version prompt. The first action
        // starts the replacement; keep or cancel opens a catalog that the item would replace.
        when (val response = dialogHelper?.showActionDialogCoroutine(R.string.new_version_download_prompt_title, R.string.new_version_download_prompt_message, R.string.download_new, R.string.keep)) {
            ActionDialogResponse.ActionOne -> {
                startReplaceProcess(provisional)
            }
            ActionDialogResponse.ActionTwo, ActionDialogResponse.CancelAction -> {
                openReplacedCatalog(provisional, page, articleRefID, searchResultSet, publicationTrackingSource)
            }
            else -> L.d("OpenCatalogHelper", "ActionDialogResponse: $response")
        }
    }

    private suspend fun startReplaceProcess(provisional: ProvisionalItem) {
        withContext(Dispatchers.IO) {
            // The replaced catalogs are deleted only when the download manager reports that the
            // download started.
            if (downloadManager.startDownload(provisional, false, true, true)) {
                deleteReplacedDownloads(provisional.replaceList)
            }
            // The flag is cleared whether or not the download started, so the next
            // openProvisionalOrDownload for this item no longer takes the replace branch.
            provisional.canThisReplaceAnExistingCatalog = false
        }
    }

    private suspend fun resumeOrDownloadCatalog(
        provisional: ProvisionalItem,
        page: Int,
        articleRefID: String?,
        searchResultSet: SearchResultSet?,
        publicationTrackingSource: PublicationTrackingSource
    ) {
        // Read again here because the earlier lookup may have been cleared by the new-version
        // path, which deletes the download before coming here.
        val catalog = databaseHelper.getCatalog(provisional.customer, provisional.catalog)
        if (catalog != null) {
            // A stored but unfinished download that can be resumed is opened at page 0 with the
            // provisional item.
            if (canResumeDownload(provisional)) {
                openCatalogInSpread(
                    publicationTrackingSource = publicationTrackingSource,
                    catalog = catalog,
                    provisional = provisional,
                    page = 0,
                    searchResultSet = searchResultSet
                )
                // This return skips startDownload, so resuming never triggers authentication or a
                // second download.
                return
            } else {
                // A stored catalog that cannot be resumed is deleted before a fresh download
                // starts.
                deleteCatalogDownload(catalog)
            }
        }

        startDownload(
            provisional = provisional,
            page = page,
            articleRefID = articleRefID,
            searchResultSet = searchResultSet,
            publicationTrackingSource = publicationTrackingSource
        )
    }

    private fun canResumeDownload(provisional: ProvisionalItem): Boolean {
        val downloadInfo = downloadManager.getDownloadInfo(provisional.customer, provisional.catalog)
        // The conditions short-circuit, so resumeDownload is called only when download info exists
        // and its status is not SUCCESS.
        return downloadInfo != null && downloadInfo.mStatus != DownloadManager.STATUS_SUCCESS && downloadManager.resumeDownload(provisional)
    }

    private fun deleteReplacedDownloads(replaceList: List<ProvisionalReplace>?) {
        // A null list does nothing, and entries with no stored catalog row are skipped.
        replaceList?.forEach { (customer, catalogId) ->
            databaseHelper.getCatalog(customer, catalogId)?.let { catalog ->
                downloadManager.deleteDownload(catalog)
            }
        }
    }

    private fun openReplacedCatalog(
        provisional: ProvisionalItem,
        page: Int,
        articleRefID: String?,
        searchResultSet: SearchResultSet?,
        publicationTrackingSource: PublicationTrackingSource
    ) {
        // Opens only the first listed catalog that has a database row; the bare return leaves the
        // whole method after that one launch. If no listed catalog is stored, nothing opens.
        provisional.replaceList?.forEach { (customer, catalogId) ->
            val catalog = databaseHelper.getCatalog(customer, catalogId) ?: return@forEach
            if (articleRefID.isNullOrBlank()) {
                openSpreadActivity(catalog, provisional, page, searchResultSet, publicationTrackingSource)
            } else {
                openArticleActivity(catalog, articleRefID, publicationTrackingSource)
            }
            return
        }
    }

    private fun deleteCatalogDownload(catalog: Catalog) {
        // A failed delete is only logged with the catalog's formatted title; callers go on as if
        // it had succeeded.
        if (!downloadManager.deleteDownload(catalog)) {
            val formattedTitle = catalog.formattedTitle
            Logging.error(this, appResources.getString(R.string.error_deleting_catalog, formattedTitle))
        }
    }

    private suspend fun askBeforeDownloadOnMobileNetwork(
        provisional: ProvisionalItem,
        page: Int,
        articleRefID: String?,
        searchResultSet: SearchResultSet?,
        publicationTrackingSource: PublicationTrackingSource
    ) {
        // With the ask preference off, downloads on a mobile network are refused with a dialog
        // instead of a prompt.
        if (appPrefs.askToDownloadOnMobileNetwork) {
            showDownloadOnMobileNetworkDialog(provisional, page, articleRefID, searchResultSet, publicationTrackingSource)
        } else {
            showDownloadOnMobileNetworkNotAllowed()
        }
    }

    private suspend fun startDownload(
        provisional: ProvisionalItem,
        page: Int,
        articleRefID: String?,
        searchResultSet: SearchResultSet?,
        publicationTrackingSource: PublicationTrackingSource
    ) {
        try {
            val catalogId = provisional.catalog
            val customer = provisional.customer
            // A null reference id is stored as an empty string before authentication.
            authenticateManager.articleRefID = articleRefID ?: ""
            authenticateManager.authenticateOrOpenLoginScreen(customer, catalogId)

            // The download is started right after authenticateOrOpenLoginScreen returns.
            val downloadStarted = downloadManager.startDownload(provisional, false, true)
            if (downloadStarted) {
                // The catalog row is read after the download starts; if none exists, nothing is
                // opened, though the download keeps its started state.
                val databaseCatalog = databaseHelper.getCatalog(provisional.customer, provisional.catalog)
                if (databaseCatalog != null) {
                    // A search result opens the spread at page 0 with that result set; otherwise
                    // the requested page or article target is used.
                    if (searchResultSet != null) {
                        openCatalogInSpread(publicationTrackingSource, databaseCatalog, provisional, 0, searchResultSet)
                    } else {
                        if (articleRefID.isNullOrBlank()) {
                            openSpreadActivity(databaseCatalog, provisional, page, null, publicationTrackingSource)
                        } else {
                            if (articleRefID == START_ARTICLE_ACTIVITY) {
                                openArticleActivityNoRefId(databaseCatalog, publicationTrackingSource)
                            } else {
                                openArticleActivity(databaseCatalog, articleRefID, publicationTrackingSource)
                            }
                        }
                    }
                }
            } else {
                // The toast needs the main dispatcher, while this method is usually reached on
                // Dispatchers.IO.
                withContext(Dispatchers.Main) {
                    Toast.makeText(ContextHolder.getInstance().context, "Download failed", Toast.LENGTH_SHORT).show()
                }
            }
        } catch (e: Exception) {
            // All exceptions are caught here, and only those that are not cancellations are
            // logged, so a cancellation ends the method without any message.
            if (e !is CancellationException) {
                Logging.debug(this, e.message.toString())
            }
        }
    }

    companion object {
        /**
         * Marker for articleRefID that opens the article screen without a specific article.
         */
        const val START_ARTICLE_ACTIVITY = "startArticleActivity"
    }
}
