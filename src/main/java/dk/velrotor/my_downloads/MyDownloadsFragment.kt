/*
 * Shows the downloaded catalogs whose partialcontent column marks full content in a grid, and lets
 * the user select some or all of them for deletion. onCreateView binds the views, opens the
 * "dk.velrotor.my_downloads" preferences, builds the adapter, registers two local broadcast
 * receivers and submits the first database query to the adapter. Selection changes from the
 * adapter arrive in onItemSelected, which starts, retitles or ends the action mode through
 * PrimaryActionModeCallback and copies the actionMode flag into the "actionMode" preference each
 * time it changes. Deletion runs on the IO dispatcher, then reloads the list and updates the UI on
 * the main thread. onDestroyView unregisters both receivers.
 */
package dk.velrotor.my_downloads

import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.velrotor.reader.base.BaseKtActivity
import com.velrotor.reader.base.ContextHolder
import com.velrotor.reader.base.authenticate.AuthenticateManager
import com.velrotor.reader.base.database.DatabaseHelper
import com.velrotor.reader.base.model.AbstractCatalogData
import com.velrotor.reader.base.model.Catalog
import com.velrotor.reader.base.model.ProvisionalKt
import com.velrotor.reader.base.model.json.configuration.TabbarItemConfiguration
import com.velrotor.reader.base.model.json.modules.ModuleItemConfiguration
import com.velrotor.reader.base.modules.managers.OpenCatalogHelper
import com.velrotor.reader.base.network.DownloadManager
import com.velrotor.reader.base.network.repository.KioskRepository
import com.velrotor.reader.base.tracking.TrackingUtilities
import com.velrotor.reader.base.utils.L
import com.velrotor.reader.base.utils.Logging
import com.velrotor.reader.base.utils.ResourcesUtilities
import com.velrotor.reader.base.utils.Screen
import com.velrotor.reader.base.utils.notification.NotificationHelper
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@AndroidEntryPoint
class MyDownloadsFragment : Hilt_MyDownloadsFragment(), CatalogInteraction.Interaction, OnActionItemClickListener {

    @Inject
    lateinit var authenticateManager: AuthenticateManager

    @Inject
    lateinit var databaseHelper: DatabaseHelper

    private var localBroadcastManager: LocalBroadcastManager? = null
    private var downloadProgressReceiver: BroadcastReceiver? = null
    private var downloadDeletedReceiver: BroadcastReceiver? = null
    /**
     * True while the contextual action mode is open; every change is also written to the
     * "actionMode" preference.
     */
    private var actionMode = false

    @Inject
    lateinit var kioskRepository: KioskRepository

    private lateinit var progressBar: ProgressBar

    @Inject
    lateinit var openCatalogHelper: OpenCatalogHelper

    private lateinit var toolbar: MaterialToolbar
    lateinit var prefs: SharedPreferences
    private lateinit var helpViewContainer: ConstraintLayout
    private lateinit var helpText: TextView
    lateinit var recyclerView: RecyclerView
    private lateinit var adapter: MyDownloadsItemsAdapter

    private val TAG = MyDownloadsFragment::class.java.simpleName

    /**
     * Shows and hides the contextual delete bar; onItemSelected and onPause drive it, and it
     * reports clicks back to this fragment as the listener.
     */
    private val actionModeCallback = PrimaryActionModeCallback()
    /**
     * Cards currently picked in action mode; it is replaced by the adapter's list on every
     * onItemSelected call and cleared after a successful delete.
     */
    private var selectedCatalogs = mutableListOf<Catalog>()
    /**
     * Snapshot of the rows loaded in onCreateView; only that method assigns it, and delete-all
     * walks this list.
     */
    private var catalogs = listOf<Catalog>()
    private var selectedPositions = emptyList<Int>()

    /**
     * Newest publication first, passed as the ORDER BY part of every list query here except the
     * one after delete-all.
     */
    private val sortOrder: String = "published DESC"
    /**
     * Selection clause that keeps only rows whose partialcontent equals the enum name, for example
     * partialcontent = 'Full'.
     */
    private val fullContentSelection: String =
        "partialcontent = '${AbstractCatalogData.PartialContent.Full.name}'"


    /**
     * Only hides the two toolbar items; a non-zero size leaves their current visibility unchanged,
     * so once hidden they stay hidden for this view.
     */
    private fun updateActionMenu(sizeCatalogDisplayed: Int) {
        if (sizeCatalogDisplayed == 0) {
            toolbar.menu.findItem(R.id.iv_downloads_activate_action_mode).isVisible = false
            toolbar.menu.findItem(R.id.iv_downloads_delete_all).isVisible = false
        }
    }


    /**
     * Info dialog shown when delete is pressed while the selection still holds Util.emptyCatalog;
     * its only button cancels the dialog.
     */
    private fun showNoCatalogSelectedDialog() {
        val builder = MaterialAlertDialogBuilder(requireActivity(), R.style.AlertDialogTheme)
            .setTitle(
                ContextHolder.instance.appResources
                    .getString(R.string.info)
            )
            .setMessage(
                ContextHolder.instance.appResources
                    .getString(R.string.my_downloads_dialog_description_no_catalog_selected)
            )
            .setNegativeButton(
                ContextHolder.instance.appResources
                    .getString(R.string.ok)
            ) { dialog: DialogInterface, id: Int -> cancelDialog(dialog, id) }
        builder.show()
    }

    /**
     * Shows the help panel for an empty list and removes it from layout (GONE) for any other size.
     */
    private fun updateHelpViewVisibility(sizeList: Int) {
        if (sizeList == 0) {
            helpViewContainer.visibility = View.VISIBLE
        } else {
            helpViewContainer.visibility = View.GONE
        }
    }

    /**
     * Error dialog shown on the main thread when the delete coroutine fails.
     */
    private fun showDeleteErrorDialog() {
        val builder = MaterialAlertDialogBuilder(requireActivity(), R.style.AlertDialogTheme)
            .setTitle(
                ContextHolder.instance.appResources
                    .getString(R.string.error)
            )
            .setMessage(
                ContextHolder.instance.appResources
                    .getString(R.string.my_downloads_error_delete_catalogs)
            )
            .setNegativeButton(
                ContextHolder.instance.appResources
                    .getString(R.string.ok)
            ) { dialog: DialogInterface, id: Int -> cancelErrorDialog(dialog, id) }
        builder.show()
    }

    /**
     * Suspends on the repository call and returns the first provisional item; first() throws
     * NoSuchElementException if provisionalItems is empty.
     */
    suspend fun getProvisional(customer: String, catalog: Int): ProvisionalKt.ProvisionalItem {
        return kioskRepository.getSingleProvisionalCoroutine(customer, catalog).provisionalItems.first()
    }

    /**
     * Only action_delete is handled; other action-mode items are ignored.
     */
    override fun onActionItemClick(item: MenuItem) {
        if (item.itemId == R.id.action_delete) {
            if (selectedCatalogs.contains(Util.emptyCatalog)) {
                showNoCatalogSelectedDialog()
            } else {
                // Passes a copy, so clearing selectedCatalogs after a delete cannot change the
                // list the coroutine is still looping over.
                deleteCatalogs(true, selectedCatalogs.toMutableList())
            }
        }
    }

    /**
     * Clears the highlighted cards at the positions last reported by onItemSelected and lowers the
     * action-mode flag.
     */
    override fun onCloseItemClicked() {
        adapter.resetSelectedCards(selectedPositions)
        actionMode = false
        prefs.edit().putBoolean("actionMode", false).apply()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.my_downloads_fragment, container, false)

        recyclerView = view.findViewById(R.id.my_downloads_recycler_view)
        progressBar = view.findViewById(R.id.progress_bar_download)
        toolbar = view.findViewById(R.id.toolbar_my_downloads)
        helpViewContainer = view.findViewById(R.id.help_view_container)
        helpText = view.findViewById(R.id.my_download_help_text)
        helpText.text = ContextHolder.instance.appResources
            .getString(R.string.my_downloads_dialog_description_without_catalog)

        toolbar = view.findViewById(R.id.toolbar_my_downloads)
        toolbar.run {
            title = ResourcesUtilities.getStringWithDefaultPublicationsTerm(R.string.library)
            setOnMenuItemClickListener { item ->
                when (item.itemId) {
                    R.id.iv_downloads_activate_action_mode -> {
                        // Starts action mode from the toolbar, not from a card: position 0, no
                        // item, Util.emptyCatalogList and showSizeOfList false, so a started mode
                        // gets a blank title.
                        onItemSelected(0, null, toolbar, Util.emptyCatalogList, emptyList(), false)
                        prefs.edit().putBoolean("actionMode", true).apply()
                        true
                    }
                    R.id.iv_downloads_delete_all -> {
                        // activity is null once the fragment is detached; then no dialog is built
                        // and the click is still reported as handled.
                        val builder = activity?.let {
                            MaterialAlertDialogBuilder(it, R.style.AlertDialogTheme)
                                .setTitle(R.string.delete_all_catalogs)
                                .setMessage(R.string.my_downloads_dialog_description_with_catalog)
                                .setNegativeButton(R.string.no) { dialog, _ -> dialog.dismiss() }
                                .setPositiveButton(R.string.yes) { dialog, _ ->
                                    dialog.dismiss()
                                    // false with null makes deleteCatalogs take the delete-all
                                    // branch over the catalogs field.
                                    deleteCatalogs(false, null)
                                }
                        }
                        builder?.create()
                        builder?.show()
                        true
                    }
                    else -> false
                }
            }
        }
        prefs = (requireActivity() as BaseKtActivity).getSharedPreferences(
            "dk.velrotor.my_downloads",
            Context.MODE_PRIVATE
        )
        // Stable ids let findViewHolderForItemId in the progress receiver locate a card by its
        // computed id.
        adapter = MyDownloadsItemsAdapter(
            this,
            openCatalogHelper,
            lifecycleScope,
            this,
            authenticateManager,
            viewLifecycleOwner
        ).apply {
            setHasStableIds(true)
        }


        // Each new view starts with the stored flag reset to false, matching the field's initial
        // value.
        prefs.edit().putBoolean("actionMode", false).apply()

        localBroadcastManager = LocalBroadcastManager.getInstance(requireContext())
        downloadProgressReceiver = getDownloadProgressReceiver()
        val uiFilter = IntentFilter()
        uiFilter.addAction("com.velrotor.reader.action.PAGE_DOWNLOADED")
        // The manager and receiver were assigned just above, so the non-null assertions hold here.
        localBroadcastManager!!.registerReceiver(downloadProgressReceiver!!, uiFilter)


        downloadDeletedReceiver = createDownloadDeletedReceiver()
        val deletedFilter = IntentFilter()
        // The filter action comes from a fresh DownloadManager instance; the receiver compares
        // against the same property when a broadcast arrives.
        deletedFilter.addAction(DownloadManager().DOWNLOAD_DELETED)
        localBroadcastManager!!.registerReceiver(downloadDeletedReceiver!!, deletedFilter)

        // Update the layout  grid depending on orientation and available space
        val spanCount = if (Screen.isBigScreen()) {
            if (Screen.hasTwoPanels()) {
                if (Screen.isInLandscape()) 4 else 3
            } else {
                if (Screen.isInLandscape()) 3 else 2
            }
        } else {
            if (Screen.isInLandscape()) 3 else 2
        }

        val gridLayoutManager = GridLayoutManager(context, spanCount)
        gridLayoutManager.generateDefaultLayoutParams()
        recyclerView.layoutManager = gridLayoutManager
        recyclerView.adapter = adapter

        // null first argument, newest-first order and the full-content filter; the result also
        // feeds the help panel and menu visibility.
        catalogs =
            databaseHelper.getCatalogs(null, sortOrder, fullContentSelection)
        updateHelpViewVisibility(catalogs.size)
        adapter.submitList(catalogs)
        updateActionMenu(catalogs.size)

        return view
    }

    /**
     * Called by the adapter and the toolbar with the whole current selection, not just the change,
     * so the fragment state always reflects the latest list.
     */
    override fun onItemSelected(
        position: Int,
        item: Catalog?,
        view: View,
        list: List<Catalog>,
        positions: List<Int>,
        showSizeOfList: Boolean
    ) {
        selectedPositions = positions
        selectedCatalogs = list as MutableList<Catalog>

        // Branches are tried in order: first non-empty selection opens the mode; an empty
        // selection while open closes it; any other change while open only updates the count
        // title; an empty selection while closed still calls finish and stores false.
        when {
            list.isNotEmpty() && !actionMode -> {
                actionMode = true
                prefs.edit().putBoolean("actionMode", actionMode).apply()
                if (showSizeOfList) {
                    // For example, three selected cards fill my_downloads_confirm_delete with "3"
                    // as the title.
                    actionModeCallback.startActionMode(
                        view,
                        R.menu.action_mode,
                        ContextHolder.instance.appResources
                            .getString(
                                R.string.my_downloads_confirm_delete,
                                list.size.toString()
                            ),
                        "",
                        this
                    )
                } else {
                    actionModeCallback.startActionMode(view, R.menu.action_mode, "", "", this)
                }
            }
            actionMode && list.isEmpty() -> {
                actionModeCallback.finishActionMode()
                actionMode = false
                prefs.edit().putBoolean("actionMode", actionMode).apply()
            }
            actionMode -> {
                actionModeCallback.setTitle(
                    ContextHolder.instance.appResources
                        .getString(
                            R.string.my_downloads_confirm_delete,
                            list.size.toString()
                        )
                )
            }
            list.isEmpty() -> {
                actionModeCallback.finishActionMode()
                actionMode = false
                prefs.edit().putBoolean("actionMode", actionMode).apply()
            }
        }
    }

    /**
     * The action mode is always closed when the fragment pauses, so a selection does not survive
     * leaving the screen.
     */
    override fun onPause() {
        super.onPause()
        actionModeCallback.finishActionMode()
        actionMode = false
            prefs.edit().putBoolean("actionMode", actionMode).apply()
    }

    private fun getDownloadProgressReceiver(): BroadcastReceiver {
        return object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // customer and catalog identify the card; a missing catalog extra reads as -1 and
                // a missing customer adds 0 to the id.
                val customer = intent.getStringExtra("customer")
                val catalog = intent.getIntExtra("catalog", -1)
                // Same formula the card ids must use for the lookup below to succeed, e.g. catalog
                // 5 with null customer gives 155.
                val id = catalog * 31 + (customer?.hashCode() ?: 0)
                if (intent.action == "com.velrotor.reader.action.PAGE_DOWNLOADED") {
                    val progress = intent.getIntExtra("pages_downloaded", -1)
                    val pageCount = intent.getIntExtra("pages_total", 0)
                    val success = intent.getBooleanExtra("success", false)
                    // Failed page broadcasts are ignored; only successful ones update a card that
                    // is currently bound on screen.
                    if (success) {
                        val holder = recyclerView.findViewHolderForItemId(id.toLong())
                        if (holder is MyDownloadsViewHolder) {
                            holder.setDownloadProgress(progress, pageCount)
                            // The first downloaded page also triggers a full rebind of that card,
                            // beyond the progress bar update.
                            if (progress == 1) {
                                recyclerView.adapter?.notifyItemChanged(holder.adapterPosition)
                            }
                        }
                    }
                }

                if (intent.action == "com.velrotor.reader.action.DOWNLOAD_STATUS") {
                    val chaining = intent.getBooleanExtra("download_running", false)
                    val downloaded = intent.getBooleanExtra("download_complete", false)
                    val holder = recyclerView.findViewHolderForItemId(id.toLong())
                    if (holder is MyDownloadsViewHolder) {
                        L.d("LibraryFragment.TAG", "Download is running=$chaining and complete=$downloaded")
                        holder.setIsDownloading(chaining)
                        holder.setupDownloadButton()
                        holder.setupDownloadVisible(!downloaded)
                    }
                }
            }
        }
    }

    /**
     * true with a list deletes just those catalogs and returns the newest-first reload; otherwise
     * every catalog in the onCreateView snapshot is deleted and the reload is oldest first.
     */
    private fun deleteCatalogs(areCatalogsSelected: Boolean, catalogs: List<Catalog>?) {
        // A new scope on the IO dispatcher, independent of lifecycleScope, so it keeps running
        // after the view is destroyed.
        CoroutineScope(Dispatchers.IO).launch {
            showLoadingDialog(true)
            // Any exception from deleting, tracking or the query ends in the failure branch
            // instead of escaping the coroutine.
            kotlin.runCatching {
                if (areCatalogsSelected && catalogs != null) {
                    for (catalog in catalogs) {
                        // A tracking event is sent only for catalogs whose deletion reports true;
                        // false results are skipped silently.
                        val isDeleted = DownloadManager().deleteDownload(catalog)
                        if (isDeleted) {
                            TrackingUtilities.trackDeletePublication(catalog, false)
                        }
                    }
                    databaseHelper.getCatalogs(null, sortOrder, fullContentSelection)
                } else {
                    for (catalog in this@MyDownloadsFragment.catalogs) {
                        val isDeleted = DownloadManager().deleteDownload(catalog)
                        if (isDeleted) {
                            TrackingUtilities.trackDeletePublication(catalog, false)
                        }
                    }
                    databaseHelper.getCatalogs(null, "published ASC", fullContentSelection)
                }
            }.also {
                // On success, the UI changes all happen on the main thread: the selection is
                // emptied, the reloaded list is submitted and action mode is lowered.
                if (it.isSuccess) {
                    withContext(Dispatchers.Main) {
                        selectedCatalogs.clear()
                        NotificationHelper.removeNotification(selectedCatalogs)
                        adapter.submitList(it.getOrNull())
                        actionMode = false
                        prefs.edit().putBoolean("actionMode", actionMode).apply()
                        // Help panel and menu are updated only when the result list is non-null.
                        it.getOrNull()?.size?.let { sizeCatalogDisplayed ->
                            updateHelpViewVisibility(sizeCatalogDisplayed)
                            updateActionMenu(sizeCatalogDisplayed)
                        }
                        showLoadingDialog(false)
                    }
                }
                // Failure logs a fixed message under TAG and shows the error dialog on the main
                // thread.
                if (it.isFailure) {
                    Logging.debug(
                        TAG, ContextHolder.instance.appResources
                            .getString(R.string.my_downloads_error_delete_catalogs)
                    )
                    withContext(Dispatchers.Main) {
                        showDeleteErrorDialog()
                    }
                }
            }
        }
    }

    /**
     * Reloads the full-content list whenever a download is deleted elsewhere, so the grid, help
     * panel and menu follow changes made outside this screen.
     */
    private fun createDownloadDeletedReceiver(): BroadcastReceiver {
        return object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                if (intent.action == DownloadManager().DOWNLOAD_DELETED) {
                    // This local list replaces the adapter content but does not update the
                    // catalogs field used by delete-all.
                    val catalogs = databaseHelper.getCatalogs(
                        null,
                        sortOrder,
                        fullContentSelection
                    )
                    updateHelpViewVisibility(catalogs.size)
                    adapter.submitList(catalogs)
                    updateActionMenu(catalogs.size)
                    // Forces every bound card to rebind even if the submitted list compares equal.
                    recyclerView.adapter?.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * Switches to the main thread itself, so callers on the IO dispatcher can toggle the progress
     * bar directly.
     */
    private suspend fun showLoadingDialog(showProgressBar: Boolean) {
        withContext(Dispatchers.Main) {
            progressBar.visibility = if (showProgressBar) View.VISIBLE else View.GONE
        }
    }

    /**
     * Receivers are tied to the view's life and are removed before the superclass tears down the
     * view.
     */
    override fun onDestroyView() {
        downloadProgressReceiver?.let { localBroadcastManager?.unregisterReceiver(it) }
        downloadDeletedReceiver?.let { localBroadcastManager?.unregisterReceiver(it) }
        super.onDestroyView()
    }

    companion object {

        /**
         * Both dialog callbacks ignore the button id and just cancel the dialog.
         */
        private fun cancelDialog(di: DialogInterface, i: Int) {
            di.cancel()
        }

        private fun cancelErrorDialog(di: DialogInterface, i: Int) {
            di.cancel()
        }

        /**
         * Builds a fragment with the module list and tab configuration stored in its arguments
         * under "configuration.key" and "parent.configuration.key".
         */
        fun newInstance(
            modulesConfiguration: List<ModuleItemConfiguration>?,
            parentConfiguration: TabbarItemConfiguration
        ): MyDownloadsFragment {
            return MyDownloadsFragment().apply {
                arguments = bundleOf(
                    "configuration.key" to modulesConfiguration,
                    "parent.configuration.key" to parentConfiguration
                )
            }
        }
    }
}
