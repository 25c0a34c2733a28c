/*
 * Shows downloaded catalogs from a list held in an AsyncListDiffer, which diffs each submitted
 * list using databaseID for identity and contentVersion for equality. A full bind hands card setup
 * to MyDownloadsViewHolder.bind, passing the pendingCatalogs and selectedPositions lists that are
 * shared by every holder. It then overlays download progress read from a DownloadManager.
 * resetSelectedCards drives the partial-bind path: a payload unchecks the card and hides its
 * delete overlay without a full rebind.
 */
package dk.velrotor.my_downloads

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.velrotor.reader.base.authenticate.AuthenticateManager
import com.velrotor.reader.base.model.Catalog
import com.velrotor.reader.base.modules.managers.OpenCatalogHelper
import com.velrotor.reader.base.network.DownloadManager
import javax.inject.Inject

class MyDownloadsItemsAdapter @Inject constructor(
    private val myDownloadsFragment: MyDownloadsFragment,
    private val openCatalogHelper: OpenCatalogHelper,
    private val fragmentLifecycleScope: LifecycleCoroutineScope,
    private val interaction: CatalogInteraction.Interaction? = null,
    val authenticateManager: AuthenticateManager,
    private val downloadsLifecycleOwner: LifecycleOwner,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var pendingCatalogs: MutableList<Catalog> = mutableListOf()
    private var selectedPositions: MutableList<Int> = mutableListOf()

    private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<Catalog>() {
        override fun areItemsTheSame(oldItem: Catalog, newItem: Catalog): Boolean {
            return oldItem.databaseID == newItem.databaseID
        }

        // Changes to fields other than contentVersion do not count as a content change, so they do
        // not rebind the row.
        override fun areContentsTheSame(oldItem: Catalog, newItem: Catalog): Boolean {
            return oldItem.contentVersion == newItem.contentVersion
        }
    }

    private val differ = AsyncListDiffer(this, DIFF_CALLBACK)

    override fun getItemId(position: Int): Long {
        val currentItem = differ.currentList[position]
        // For example, catalog 7 gives 217 plus the hash of the customer.
        return (currentItem.catalog * 31).toLong() + currentItem.customer.hashCode()
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Only whether a payload is present matters here. The payload is the pendingCatalogs list
        // object itself, so this branch runs even after that list has been emptied.
        if (payloads.isNotEmpty()) {
            (holder as? MyDownloadsViewHolder)?.let {
                it.cardItem?.apply {
                    if (isChecked){
                        isChecked = false
                    }
                }

                if (it.overlayForDeleting.isVisible) {
                    it.overlayForDeleting.isGone = true
                }
            }
        } else {
            onBindViewHolder(holder, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView =
            LayoutInflater.from(parent.context).inflate(R.layout.my_downloads_item, parent, false)
        return MyDownloadsViewHolder(itemView, myDownloadsFragment, interaction)
    }

    private fun setDownloadClickListener(
        holder: MyDownloadsViewHolder,
        currentItem: Catalog
    ) {
        holder.downloadButton.run {
            setOnClickListener {
                // The listener reads the holder and catalog captured at bind time, and a rebind
                // replaces it.
                MyDownloadsPauseResumeHandler.toggleDownload(holder, currentItem, authenticateManager)
            }
        }
    }

    fun resetSelectedCards(adapterPositions: List<Int>) {
        adapterPositions.forEach {
            // Clearing after notifying is harmless, because the bind runs later and ignores the
            // payload's contents.
            notifyItemChanged(it, pendingCatalogs)
        }
        pendingCatalogs.clear()
    }

    private fun bindDownloadState(
        holder: MyDownloadsViewHolder,
        currentItem: Catalog
    ) {
        // Without download info for this customer and catalog, the progress stays hidden and only
        // the click listener is set.
        DownloadManager().let { downloadManager ->
            downloadManager.getDownloadInfo(
                currentItem.customer,
                currentItem.catalog
            )?.let {
                // mIsDownloading is true only while the status is running.
                holder.mIsDownloading = it.mStatus == DownloadManager.STATUS_RUNNING
                if (it.mStatus != DownloadManager.STATUS_SUCCESS) {
                    // If reading undownloadedPages throws, the failure is swallowed and the
                    // progress stays hidden.
                    val numberOfUndownloadedPages = runCatching { currentItem.undownloadedPages.size }
                    numberOfUndownloadedPages.onSuccess { size ->
                        if(size > 0){
                            // For example, 40 pages with 10 still missing show a progress of 30
                            // out of 40.
                            updateProgress(holder,currentItem.pages - size,currentItem.pages)
                            setProgressContainerVisible(holder, true)
                            holder.setupDownloadButton()
                        }
                    }
                }
            }
        }
        setDownloadClickListener(holder,currentItem)
    }

    private fun updateProgress(
        holder: MyDownloadsViewHolder,
        progress: Int,
        total: Int
    ) {
        holder.catalogProgress.run {
            // The max is set before the progress so that the new value is not clamped to an older,
            // smaller max.
            max = total
            setProgress(progress)
        }
    }

    private fun setProgressContainerVisible(
        holder: MyDownloadsViewHolder,
        visible: Boolean
    ) {
        holder.progressAndDownloadContainer.visibility = if (visible) View.VISIBLE else View.GONE
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? MyDownloadsViewHolder)?.let {
            it.mCatalog = differ.currentList[position].catalog
            val currentItem = differ.currentList[position]
            it.bind(
                currentItem,
                fragmentLifecycleScope,
                openCatalogHelper,
                pendingCatalogs,
                selectedPositions,
                downloadsLifecycleOwner
            )
            // Progress is hidden first because holders are recycled, and bindDownloadState shows
            // it again only for an incomplete download.
            setProgressContainerVisible(it, false)
            bindDownloadState(it, differ.currentList[position])
        }
    }

    override fun getItemCount(): Int {
        return differ.currentList.size
    }

    fun submitList(list: List<Catalog>?) {
        // The diff is computed off the main thread and the updates are then sent to this adapter.
        // Passing null clears the list.
        differ.submitList(list)
    }
}
