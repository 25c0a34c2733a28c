/*
 * Toggles one catalog's download from its card, and the current DownloadManager status decides
 * which branch runs. Pausing happens at once on the calling thread. Resuming runs in the
 * fragment's lifecycle scope on the IO dispatcher: it checks access, fetches the provisional,
 * resumes, and then returns to the main thread to refresh the card.
 */
package dk.velrotor.my_downloads

import androidx.lifecycle.lifecycleScope
import com.velrotor.reader.base.authenticate.AuthenticateManager
import com.velrotor.reader.base.model.Catalog
import com.velrotor.reader.base.network.DownloadManager
import com.velrotor.reader.base.utils.Logging
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The pause/resume button of a downloads card: pauses the catalog's running download, or, after
 * the access check, resumes the pages still missing.
 */
object MyDownloadsPauseResumeHandler {

    // DownloadManager states: 190 pending, 192 running.
    private const val STATUS_PENDING = 190
    private const val STATUS_RUNNING = 192

    fun toggleDownload(holder: MyDownloadsViewHolder, catalog: Catalog, authenticateManager: AuthenticateManager) {
        val downloadManager = DownloadManager()
        // A catalog with no download info gives a null status and takes the resume path.
        val status = downloadManager.getDownloadInfo(catalog.customer, catalog.catalog)?.mStatus
        if (status == STATUS_RUNNING || status == STATUS_PENDING) {
            downloadManager.pauseDownload(catalog.customer, catalog.catalog)
            holder.setIsDownloading(false)
            holder.setupDownloadButton()
            return
        }
        // The coroutine is cancelled with the fragment's lifecycle, so no card update follows a
        // destroyed screen.
        holder.fragment.lifecycleScope.launch(Dispatchers.IO) {
            try {
                // Throws (and opens the login screen) when the user may not read this catalog.
                authenticateManager.authenticateOrOpenLoginScreen(catalog.customer, catalog.catalog)
                val provisional = holder.fragment.getProvisional(catalog.customer, catalog.catalog)
                val resumed = DownloadManager().resumeDownload(provisional)
                withContext(Dispatchers.Main) {
                    // The card shows as downloading only if resumeDownload returned true.
                    holder.setIsDownloading(resumed)
                    holder.setupDownloadButton()
                }
            } catch (e: Exception) {
                // Any failure, including the access check, is only logged, and the card keeps its
                // previous state.
                Logging.error(this@MyDownloadsPauseResumeHandler, "Download of ${catalog.customer}/${catalog.catalog} not resumed", e)
            }
        }
    }
}
