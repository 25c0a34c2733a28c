/*
 * Shows one downloaded catalog as a checkable card with cover, title, date, download progress and
 * a pause or resume button. bind fills the card, loads the cover on a background thread through
 * the fragment and Glide, and follows a boolean "actionMode" shared preference through LiveData. A
 * tap either toggles selection or opens the catalog, depending on that flag. Both the tap and the
 * long press change the caller's idsSelectedItems and positions lists together and pass them to
 * the interaction callback. setIsDownloading must run before setupDownloadButton, because the icon
 * is chosen from mIsDownloading.
 */
package dk.velrotor.my_downloads

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.google.android.material.card.MaterialCardView
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.velrotor.reader.base.ContextHolder
import com.velrotor.reader.base.database.DatabaseHelper
import com.velrotor.reader.base.model.Article
import com.velrotor.reader.base.model.Catalog
import com.velrotor.reader.base.model.Category
import com.velrotor.reader.base.modules.managers.OpenCatalogHelper
import com.velrotor.reader.base.tracking.PublicationTrackingSource
import com.velrotor.reader.base.tracking.SnowPlowTrackingUtilities
import com.velrotor.reader.base.utils.DateHelper
import com.velrotor.reader.base.utils.L
import com.velrotor.reader.base.utils.Screen
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.UUID

/**
 * When interaction is null, selection changes still update the lists and the overlay, but nobody
 * else is told about them.
 */
open class MyDownloadsViewHolder(itemView: View, myDownloadsFragment: MyDownloadsFragment, private val interaction: CatalogInteraction.Interaction?) : RecyclerView.ViewHolder(itemView) {

    val fragment: MyDownloadsFragment = myDownloadsFragment

    /**
     * findViewById gives null if the layout has no such id, and then the ratio change and the
     * cover load are both skipped.
     */
    val catalogImageView: ImageView? = itemView.findViewById(R.id.my_downloads_catalog_iv)

    /**
     * Shown only while the card is checked, through updateOverlayVisibility.
     */
    val overlayForDeleting =
        itemView.findViewById<FrameLayout>(R.id.overlay_for_displaying_selected_to_delete)

    val catalogDate: TextView? = itemView.findViewById(R.id.my_downoads_date)
    val catalogTitle: TextView? = itemView.findViewById(R.id.my_downoads_title)
    val cardItem = itemView.findViewById<MaterialCardView>(R.id.my_download_item_card)

    val catalogProgress = itemView.findViewById<CircularProgressIndicator>(R.id.library_download_progress_bar)
    val downloadButton = itemView.findViewById<ImageButton>(R.id.library_toggle_download_status)
    val progressAndDownloadContainer = itemView.findViewById<RelativeLayout>(R.id.library_download_progress_container)
    val constraintLayout = itemView.findViewById<ConstraintLayout>(R.id.cstr_image)

    var mCatalog = 0
    /**
     * Read by setupDownloadButton and written only through setIsDownloading.
     */
    var mIsDownloading = false

    /**
     * Counts binds so a late cover result can be dropped. If bind for catalog A takes generation 1
     * and the holder is rebound to B (generation 2) before A's fetch returns, A's check sees 1 !=
     * 2 and B's cover is not overwritten.
     */
    private var bindGeneration = 0
    /**
     * Kept so the next bind can detach this observer before adding its own.
     */
    private var actionModeLiveData: LiveData<Boolean>? = null
    private var actionModeObserver: Observer<Boolean>? = null

    /**
     * Progress is set before max. When pagesDownloaded equals pagesTotal, including 0 of 0, the
     * bar and button are hidden. Otherwise they are shown again.
     */
    open fun setDownloadProgress(pagesDownloaded: Int, pagesTotal: Int) {
        catalogProgress?.let{
            it.progress = pagesDownloaded
            catalogProgress.max = pagesTotal
            // The test is equality, so 11 of 10 still counts as unfinished and leaves the bar and
            // button visible.
            if (pagesDownloaded == pagesTotal) {
                catalogProgress.visibility = View.GONE
                downloadButton.visibility = View.GONE
            } else {
                catalogProgress.visibility = View.VISIBLE
                downloadButton.visibility = View.VISIBLE
            }
        }
    }

    open fun setupDownloadButton() {
        // The icon shows the action the button offers: pause while downloading, resume otherwise.
        if (mIsDownloading) {
            downloadButton.setImageResource(R.drawable.ic_pause_library)
        } else {
            downloadButton.setImageResource(R.drawable.ic_resume_library)
        }
    }

    open fun setIsDownloading(isDownloading: Boolean) {
        mIsDownloading = isDownloading
    }

    /**
     * Hides the whole container, apart from setDownloadProgress, which toggles only the bar and
     * button inside it.
     */
    open fun setupDownloadVisible(visible: Boolean) {
        progressAndDownloadContainer.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Returns the result of cardItem?.setOnClickListener, which is null only when cardItem is
     * null. Listeners are set again on every bind, so a recycled holder never keeps the previous
     * catalog's handlers.
     */
    fun bind(
        item: Catalog,
        fragmentLifecycleScope: LifecycleCoroutineScope,
        openCatalogHelper: OpenCatalogHelper,
        idsSelectedItems: MutableList<Catalog>,
        positions: MutableList<Int>,
        lifecycleOwner: LifecycleOwner
    ): Unit? {
        // A recycled card may have hidden them when its previous catalog finished downloading.
        catalogProgress.visibility = View.VISIBLE
        downloadButton.visibility = View.VISIBLE
        // A long press toggles selection whether or not action mode is on. Returning true consumes
        // the event, so the tap listener does not also fire.
        cardItem?.setOnLongClickListener {
            cardItem.isChecked = !cardItem.isChecked

            if (cardItem.isChecked) {
                idsSelectedItems.add(item)
                positions.add(adapterPosition)
            }
            if (!cardItem.isChecked) {
                // On a MutableList<Int>, remove takes the position value itself, not an index, and
                // drops its first match.
                idsSelectedItems.remove(item)
                positions.remove(adapterPosition)
            }

            interaction?.apply {
                onItemSelected(adapterPosition, item, it, idsSelectedItems,positions,true)
            }

            updateOverlayVisibility(cardItem)
            return@setOnLongClickListener true
        }

        // The pattern comes from app resources, so the date layout can change per locale without
        // code changes.
        val dateFormat = ContextHolder.getInstance().appResources.getString(R.string.library_date)
        val dateString = DateHelper.convertYYYYMMDD2Format(item.published, dateFormat)

        val set = ConstraintSet()
        // Cloning the current constraints first means only the cover's ratio changes (width 128 to
        // height 175) and the other constraints stay as laid out.
        set.clone(constraintLayout)
        catalogImageView?.let {
            set.setDimensionRatio(it.id, "128:175")
        }
        set.applyTo(constraintLayout)

        // Captured by both the observer and the tap listener. It stays false until the observer
        // first runs.
        var actionMode = false

        // Failures in the cover coroutine are only logged, so a missing provisional item does not
        // crash the list.
        val handler = CoroutineExceptionHandler { _, exception ->
            L.d("MyDownloadsViewHolder", "MyDownloadsViewHolder - ${exception.message}")
            exception.printStackTrace()
        }

        // Load the cover image in the background and show it on the main thread
        val generation = ++bindGeneration
        fragmentLifecycleScope.launch(Dispatchers.IO + handler ) {
            // Fetched on the IO dispatcher. Only the Glide call is made on the main thread.
            val provisionalItem = fragment.getProvisional(item.customer, item.catalog)
            withContext(Dispatchers.Main + handler) {
                if (generation != bindGeneration) return@withContext
                catalogImageView?.let {
                    Glide.with(it)
                        .load(provisionalItem.coverImageUrl)
                        .apply(
                            RequestOptions()
                            .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                            .diskCacheStrategy(DiskCacheStrategy.DATA)
                                .error(R.drawable.card_front_page_placeholder)
                            .priority(Priority.NORMAL))
                        .transition(DrawableTransitionOptions().crossFade(400))
                        .into(it)
                }
            }
        }

        catalogTitle?.text = item.nameOfCatalog
        catalogDate?.text = dateString

        // The same file holds the "actionMode" flag that the tap handler resets to false.
        val sp = itemView.context.getSharedPreferences("dk.velrotor.my_downloads", Context.MODE_PRIVATE)

        // Each bind replaces the previous observer, tied to lifecycleOwner.
        actionModeObserver?.let { actionModeLiveData?.removeObserver(it) }
        val observer = Observer<Boolean> {
            actionMode = it
        }
        actionModeLiveData = sp.booleanLiveData("actionMode", false).also { it.observe(lifecycleOwner, observer) }
        actionModeObserver = observer

        return cardItem?.setOnClickListener(

            View.OnClickListener {

                // In action mode a tap acts like a long press and toggles the selection.
                if (actionMode) {

                    cardItem.isChecked = !cardItem.isChecked

                    if (cardItem.isChecked) {
                        idsSelectedItems.add(item)
                        positions.add(adapterPosition)
                    }

                    if (!cardItem.isChecked) {
                        idsSelectedItems.remove(item)
                        positions.remove(adapterPosition)
                    }
                    interaction?.onItemSelected(
                        adapterPosition,
                        item,
                        it,
                        idsSelectedItems,
                        positions,
                        true
                    )
                    updateOverlayVisibility(cardItem)
                } else {
                    // Outside action mode the flag is written false first. The catalog then opens
                    // only when nothing is selected.
                    sp.edit().putBoolean("actionMode",false).apply()
                    if (idsSelectedItems.isEmpty() ) {
                        fragmentLifecycleScope.launch(Dispatchers.IO) {
                            val databaseHelper = DatabaseHelper.getDatabaseHelper()
                            // If the catalog is not in the database, the coroutine ends quietly
                            // and nothing opens.
                            val catalog = databaseHelper.getCatalog(
                                item.customer,
                                item.catalog
                            )
                                ?: return@launch

                            // Called from the IO coroutine. Tracking below runs only after this
                            // call returns.
                            openCatalogHelper.openCatalogInSpread(PublicationTrackingSource.Downloads, catalog)

                            var category: Category?
                            var article: Article?

                            try {
                                // The first article and the category of page 1 feed tracking. An
                                // empty article list throws, which is caught, and both are set to
                                // null.
                                article = databaseHelper.getArticles(catalog, null)[0] as Article
                                category = databaseHelper.getCategoryByPage(catalog, 1)
                            } catch (e: Exception) {
                                article = null
                                category = null
                            }

                            // Tracking runs only when both were found, and it records source "My
                            // downloads", page 1 and a fresh random UUID for each open.
                            category?.let {
                                article?.let {
                                    SnowPlowTrackingUtilities.trackPublication(
                                        it,
                                        catalog,
                                        "My downloads",
                                        Screen.isInLandscape(),
                                        UUID.randomUUID(),
                                        1,
                                        category.toString()
                                    )
                                }
                            }
                        }
                    }
                }
            }
        )
    }

    /**
     * Keeps the overlay in step with the card's checked state after each toggle.
     */
    private fun updateOverlayVisibility(cardView: MaterialCardView) {
        if (cardView.isChecked) {
            overlayForDeleting.visibility = View.VISIBLE
        } else {
            overlayForDeleting.visibility = View.GONE
        }
    }

}
