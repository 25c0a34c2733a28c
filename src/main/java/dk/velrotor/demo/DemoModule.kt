/*
 * Shows one demo publication card in a module feed. initialize caches the app resources and
 * reports content ready. Each bind picks a title, asks the kiosk repository for provisionals with
 * that title on an IO coroutine, then renders the first result on the main thread: Glide loads the
 * cover, and the card gets its title styling, top margin, background color and a click handler
 * that opens the item. The repository subscription is kept in a field and disposed in onDeAttach.
 */
package dk.velrotor.demo

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.velrotor.reader.base.AppResources
import com.velrotor.reader.base.ContextHolder
import com.velrotor.reader.base.model.ProvisionalKt
import com.velrotor.reader.base.model.json.modules.DemoModuleConfiguration
import com.velrotor.reader.base.modules.VLModule
import com.velrotor.reader.base.modules.managers.OpenCatalogHelper
import com.velrotor.reader.base.network.repository.KioskRepository
import com.velrotor.reader.base.tracking.PublicationTrackingSource
import com.velrotor.reader.base.utils.Logging
import com.velrotor.reader.base.view.TransformationUnitDisplay
import com.velrotor.reader.base.view.fonts.LocalFonts
import io.reactivex.disposables.Disposable
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DemoModule @Inject constructor(private val openCatalogHelper: OpenCatalogHelper, private val kioskRepository: KioskRepository) : VLModule<DemoModuleViewHolder, DemoModuleConfiguration>() {

    val logTag = DemoModule::class.java.simpleName
    /**
     * Set in initialize. bindDemoCard reads it, so binding before initialize throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var appResources: AppResources
    /**
     * Each bind overwrites this. onDeAttach disposes only the subscription held at that moment.
     */
    private var subscription: Disposable? = null
    private val transformationUnitDisplay = TransformationUnitDisplay()
    /**
     * The subscribe callback, the main-thread block and the click listener all share this field.
     * Every successful response replaces it, with null when the returned list is empty.
     */
    var demoProvisionalItem: ProvisionalKt.ProvisionalItem? = null
    override var viewType = 17

    /**
     * appResources must be assigned before contentReady so that a bind that follows can read
     * string resources.
     */
    override suspend fun initialize() {
        super.initialize()
        appResources = ContextHolder.instance.appResources
        contentReady()
    }

    /**
     * The position is ignored: every bind runs the same card setup.
     */
    override fun bindViewHolder(holder: DemoModuleViewHolder, position: Int) {
        bindDemoCard(holder)
    }

    /**
     * The title is resolved synchronously. All view changes after the early return happen later,
     * once the repository responds.
     */
    private fun bindDemoCard(holder: DemoModuleViewHolder) {
        val context: Context = holder.view.context
        // The global demo title comes from the demo_title string resource
        val demoButtonTitle = appResources.getString(R.string.demo_title)
        var demoTitle: String? = moduleConfiguration.demoTitle
        // If the app builder has set a demo title for the module we use that, otherwise we use the global one
        val showBanner = moduleConfiguration.showBanner

        val demoModuleContainer: ConstraintLayout = holder.demoCard
        val demoParentContainer: ConstraintLayout = holder.demoParentContainer

        // Example: if the configured title is empty and the resource is non-empty, the resource
        // string is used. If both are empty, the card is hidden and nothing is fetched.
        if (!demoTitle.isNullOrEmpty()) {
            Logging.debug(this, "$logTag getting global demo title: $demoTitle")
        } else if (demoTitle.isNullOrEmpty() && demoButtonTitle.isNotEmpty()) {
            demoTitle = demoButtonTitle
            Logging.debug(this, "$logTag getting global demo title: $demoButtonTitle")
        } else {
            Logging.debug(this, "$logTag failed to setup demo titles")
            demoModuleContainer.visibility = View.GONE
            return
        }

        // Here we retrieve the provisional that matches the title and load its cover
        fragmentLifecycleScope.launch(Dispatchers.IO) {
            // demoTitle is non-empty here, because every branch above either assigned it or
            // returned.
            subscription = kioskRepository.getDemoProvisional(demoTitle!!).subscribe({
                // Only the first provisional is used. An empty list skips all rendering but still
                // reaches visibilityChanged.
                demoProvisionalItem = it.provisionalItems.firstOrNull()
                if (demoProvisionalItem != null){
                    val imageView: ImageView = holder.demoPublicationImageView
                    // The emission thread is decided by the repository, so view work is moved onto
                    // the main dispatcher before touching views.
                    val scope = CoroutineScope(Dispatchers.Main)

                    scope.launch {
                        // DiskCacheStrategy.DATA caches the fetched source bytes. A failed load
                        // shows the placeholder drawable, and a successful one cross-fades in over
                        // 400 ms.
                        Glide.with(context)
                            .load(demoProvisionalItem!!.coverImageUrl)
                            .apply(
                                RequestOptions()
                                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                                    .error(R.drawable.card_front_page_placeholder)
                                    .priority(Priority.NORMAL)
                            )
                            .transition(DrawableTransitionOptions().crossFade(400))
                            .listener(object: RequestListener<Drawable> {

                                override fun onLoadFailed(
                                    e: GlideException?,
                                    model: Any?,
                                    target: Target<Drawable>?,
                                    isFirstResource: Boolean
                                ): Boolean {
                                    Logging.debug(this, "$logTag failed to load publication image")
                                    // Returning false lets Glide go on and apply the error
                                    // drawable to the target.
                                    return false
                                }
                                override fun onResourceReady(
                                    resource: Drawable?,
                                    model: Any?,
                                    target: Target<Drawable>?,
                                    dataSource: DataSource?,
                                    isFirstResource: Boolean
                                ): Boolean {
                                    // The badge is shown or hidden only after a successful load. A
                                    // failed load leaves the badge as the layout defines it.
                                    if (showBanner) {
                                        holder.demoPublicationBadge.visibility = View.VISIBLE
                                    } else {
                                        holder.demoPublicationBadge.visibility = View.GONE
                                    }
                                    // Returning false lets Glide set the drawable on the ImageView
                                    // itself.
                                    return false
                                }
                            })
                            .into(imageView)

                        // Caps the view at the pixel size of the largest front page.
                        // largestFrontPage must be non-null at this point.
                        imageView.maxWidth =
                            demoProvisionalItem!!.largestFrontPage!!.width
                        imageView.maxHeight =
                            demoProvisionalItem!!.largestFrontPage!!.height

                        setupPublicationTitle(holder)
                        imposeCustomTopMargin(demoModuleContainer)

                        // An unparsable color string makes parseColor throw
                        // IllegalArgumentException. It is logged and the background is left
                        // unchanged.
                        if (!moduleConfiguration.moduleBackgroundColor.isNullOrEmpty()) {
                            try {
                                demoParentContainer.setBackgroundColor(
                                    Color.parseColor(moduleConfiguration.moduleBackgroundColor)
                                )
                            } catch (e: IllegalArgumentException) {
                                Logging.debug(this, "parsing color error ${logTag}")
                            }
                        }

                        // Clicking tracks the module title, then opens the item stored in
                        // demoProvisionalItem at click time, not the one captured when the
                        // listener was set.
                        holder.demoCard.setOnClickListener {
                            trackingModuleAction(moduleConfiguration.moduleTitle)
                            fragmentLifecycleScope.launch {
                                handleDemoCardClick(demoProvisionalItem!!)
                            }
                        }
                    }
                }
                // Runs on the emission thread right after scheduling the main-thread block, so it
                // can run before the card has been rendered.
                visibilityChanged()
            }, {
                // Errors are only logged, so the card keeps its layout defaults.
                Logging.debug(this, "$logTag failed to load demo title")
            })
        }
    }

    /**
     * Loading is shown for the length of the suspend open call. dialogHelper must be non-null when
     * the card is clicked.
     */
    private suspend fun handleDemoCardClick(demoProvisional: ProvisionalKt.ProvisionalItem) {
            showLoading()
            // Page 0 opens the publication at its first page, with no article or search context.
            openCatalogHelper.openProvisionalOrDownload(
                publicationTrackingSource = PublicationTrackingSource.Other,
                demoProvisional,
                dialogHelper = dialogHelper!!,
                page = 0,
                articleRefID = null,
                searchResultSet = null,
            )
            hideLoading()

    }

    /**
     * Nothing happens on attach; fetching and rendering are done in bind.
     */
    override fun onAttach(holder: DemoModuleViewHolder) {

    }

    /**
     * The title is shown and colored only when moduleTitle is non-empty. If the color cannot be
     * parsed, the view keeps its existing text color.
     */
    fun setupPublicationTitle(holder: DemoModuleViewHolder) {
        val title = moduleConfiguration.moduleTitle
        val customTitle: TextView = holder.demoPublicationModuleTitle

        if (!moduleConfiguration.moduleTitle.isNullOrEmpty()) {
            customTitle.visibility = View.VISIBLE
            customTitle.text = title
            try {
                customTitle.setTextColor(Color.parseColor(moduleConfiguration.moduleTitleColor))
            } catch (e: Exception) {
                Logging.debug(this, "parsing title color error $logTag")
            }
        }

        // Size, font and margins are applied only when the view holds text. Any exception in this
        // block is logged and the remaining steps are skipped.
        if (customTitle != null && !customTitle.text.isNullOrEmpty()){
            try {
                // The existing top margin is kept, while the left and bottom margins come from the
                // configuration, converted from dp.
                val marginTop = (customTitle.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0
                val sizeTitle = moduleConfiguration.moduleTitleSize
                // TextView.setTextSize(float) interprets the value as scaled pixels (sp).
                customTitle.textSize = moduleConfiguration.moduleTitleSize.toFloat()

                if (!moduleConfiguration.moduleTitleFont.isNullOrEmpty()) {
                    LocalFonts().obtain(customTitle.context, moduleConfiguration.moduleTitleFont!!, customTitle)
                }
                val marginBottom =
                    transformationUnitDisplay.dpToPx(moduleConfiguration.marginBelowTitle)
                // If the params are not MarginLayoutParams, this cast throws, and the catch below
                // logs it.
                val layoutParams = customTitle.layoutParams as ViewGroup.MarginLayoutParams

                layoutParams.setMargins(
                    leftMarginPx(customTitle), marginTop, (layoutParams as? ViewGroup.MarginLayoutParams)?.rightMargin ?: 0, marginBottom)
                customTitle.layoutParams = layoutParams
            } catch (e: Exception) {
                Logging.debug(this, "Parsing custom title error $logTag")
            }
        }
    }
    /**
     * Converts the configured leftMargin from dp to pixels.
     */
    private fun leftMarginPx(view: View): Int = transformationUnitDisplay.dpToPx(moduleConfiguration.leftMargin)

    /**
     * Replaces only the top margin with marginAboveTitle converted to pixels. The left, right and
     * bottom margins are copied from the current params.
     */
    fun imposeCustomTopMargin(view: View) {
        try {
            val marginTop =
                transformationUnitDisplay.dpToPx(moduleConfiguration.marginAboveTitle)

            val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams

            layoutParams.setMargins(
                (view.layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0, marginTop,
                (view.layoutParams as? ViewGroup.MarginLayoutParams)?.rightMargin ?: 0,
                (view.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0
            )
            view.layoutParams = layoutParams
        } catch (e: NumberFormatException) {
            Logging.debug(this, "Parsing itemMargin error ${logTag}")
        }
    }

    /**
     * The parent supplies the layout params, and attachToRoot is false so that the host adapter
     * attaches the view.
     */
    override fun createViewHolder(layoutInflater: LayoutInflater, parent: ViewGroup): DemoModuleViewHolder {
        val view = layoutInflater.inflate(R.layout.demo_module_layout, parent, false)
        return DemoModuleViewHolder(view)
    }

    override fun onDeAttach(holder: DemoModuleViewHolder) {
        // Stops a response that is still pending from touching this holder after it detaches.
        subscription?.dispose()
    }


    companion object

}
