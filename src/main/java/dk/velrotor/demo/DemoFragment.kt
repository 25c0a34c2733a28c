/*
 * Shows a single demo publication card. Once the view exists, the toolbar title is set and the
 * configured demo title is used to request demo provisional items from the kiosk repository. The
 * first item returned is kept in provisionalItem. Its cover image is loaded with Glide into the
 * card on the main thread, and the badge is shown or hidden when the image is ready. Tapping the
 * card passes the kept item to the catalog helper to open or download it, and the repository
 * subscription is disposed in onDestroy.
 */
package dk.velrotor.demo

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf

import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.google.android.material.appbar.MaterialToolbar
import com.velrotor.reader.base.AppResources
import com.velrotor.reader.base.ContextHolder
import com.velrotor.reader.base.model.ProvisionalKt
import com.velrotor.reader.base.model.json.configuration.TabbarItemConfiguration
import com.velrotor.reader.base.model.json.modules.ModuleItemConfiguration
import com.velrotor.reader.base.modules.managers.OpenCatalogHelper
import com.velrotor.reader.base.network.repository.KioskRepository
import com.velrotor.reader.base.tracking.PublicationTrackingSource
import com.velrotor.reader.base.utils.Logging
import com.velrotor.reader.base.view.AspectImageView
import com.velrotor.reader.mvvm.core.DialogHelper

import dagger.hilt.android.AndroidEntryPoint

import io.reactivex.disposables.Disposable

import javax.inject.Inject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@AndroidEntryPoint
class DemoFragment : Hilt_DemoFragment() {

    /**
     * Filled by Hilt field injection when the fragment attaches, before any view callback runs.
     */
    @Inject
    lateinit var kioskRepository: KioskRepository
    @Inject
    lateinit var openCatalogHelper: OpenCatalogHelper
    /**
     * Handle to the pending repository request, kept so onDestroy can dispose it and no result is
     * delivered afterwards.
     */
    private var demoSubscription: Disposable? = null
    /**
     * Prefix added to every debug message this fragment logs.
     */
    internal val tag: String = DemoModule::class.java.simpleName
    /**
     * Set in onViewCreated; reading it before then throws UninitializedPropertyAccessException.
     */
    private lateinit var appResources: AppResources
    /**
     * Null until a repository result arrives, and stays null when that result has no items.
     */
    internal var provisionalItem: ProvisionalKt.ProvisionalItem? = null

    companion object {
        private const val MODULES_CONFIGURATION_KEY = "configuration.key"
        private const val PARENT_CONFIGURATION_KEY = "parent.configuration.key"

        /**
         * Both configurations go into the arguments bundle; bundleOf throws
         * IllegalArgumentException for a value type a Bundle cannot hold.
         */
        fun newInstance(
            modulesConfiguration: List<ModuleItemConfiguration>?,
            parentConfiguration: TabbarItemConfiguration,
        ) = DemoFragment().apply {
            arguments = bundleOf(
                MODULES_CONFIGURATION_KEY to modulesConfiguration,
                PARENT_CONFIGURATION_KEY to parentConfiguration,
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.demo_fragment_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val toolbar: MaterialToolbar = view.findViewById(R.id.toolbar_demo)
        val context = view.context
        // Must run before loadDemoPublication, which reads appResources.
        appResources = ContextHolder.getInstance().appResources
        toolbar.title = appResources.getString(R.string.demo)

        loadDemoPublication(context)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        demoSubscription?.dispose()
    }

    /*
     * Load the demo publication
     */
    private fun loadDemoPublication(context: Context) {
        val publicationTitleText = appResources.getString(R.string.demo_title)
        val showDemoBadge = appResources.getBoolean(R.bool.demo_show_banner)
        // An empty configured title means no demo to show, so the whole card is hidden and no
        // request is made.
        if (publicationTitleText.isEmpty()) {
            Logging.debug(this, "$tag failed to load demo title, check configuration")
            requireView().findViewById<ConstraintLayout>(R.id.demo_container).visibility = View.GONE
            return
        }

        // The scope is not tied to the fragment lifecycle, so only disposing demoSubscription
        // stops a late result.
        CoroutineScope(Dispatchers.IO).launch {

            demoSubscription = kioskRepository.getDemoProvisional(publicationTitleText)
                .subscribe({ value ->

                    provisionalItem = value.provisionalItems.firstOrNull()
                    // With an empty item list nothing is loaded and no click listener is set, so
                    // the card stays visible but inert.
                    if (provisionalItem != null) {
                        // View work is moved to the main thread. The null view check covers a view
                        // destroyed while the request was running, where requireView would throw.
                        CoroutineScope(Dispatchers.Main).launch {
                            if (view == null) return@launch
                            // The non-null assertion relies on the check just above; DATA disk
                            // caching keeps the downloaded source bytes, and the placeholder is
                            // shown on error.
                            Glide.with(context).load(provisionalItem!!.coverImageUrl)
                                .apply(
                                    RequestOptions()
                                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                                        .error(R.drawable.card_front_page_placeholder)
                                        .priority(Priority.NORMAL)
                                )
                                .transition(DrawableTransitionOptions().crossFade(400))
                                .listener(object : RequestListener<Drawable> {
                                    // Only logs the failure; Glide still shows the error drawable
                                    // set in the options.
                                    override fun onLoadFailed(
                                        e: GlideException?,
                                        model: Any?,
                                        target: Target<Drawable>?,
                                        isFirstResource: Boolean,
                                    ): Boolean {
                                        Logging.debug(
                                            this,
                                            "$tag failed to load publication image"
                                        )
                                        // Returning false lets Glide run its default failure
                                        // handling.
                                        return false
                                    }

                                    override fun onResourceReady(
                                        resource: Drawable?,
                                        model: Any?,
                                        target: Target<Drawable>?,
                                        dataSource: DataSource?,
                                        isFirstResource: Boolean,
                                    ): Boolean {
                                        // The view may be gone by the time the image arrives, so
                                        // the badge is looked up safely and only toggled if found.
                                        val badge = view?.findViewById<View>(R.id.demo_badge_view)
                                        if (badge != null) {
                                            // For example, with demo_show_banner set to false the
                                            // badge is set to GONE even though the cover loaded.
                                            if (showDemoBadge) {
                                                badge.visibility = View.VISIBLE
                                            } else {
                                                badge.visibility = View.GONE
                                            }
                                        }
                                        // Returning false lets Glide put the drawable into the
                                        // image view itself.
                                        return false
                                    }
                                })
                                .into(requireView().findViewById<AspectImageView>(R.id.demo_publication_image_view))
                            // The listener is attached only after a non-null item is known, so
                            // earlier taps do nothing.
                            requireView().findViewById<ConstraintLayout>(R.id.demo_container)
                                .setOnClickListener {
                                    handleDemoCardClick(provisionalItem!!)
                                }
                        }
                    }

                }, { _ ->
                    Logging.debug(this, "$tag failed to load demo title")
                })
        }
    }

    /**
     * requireActivity throws if the fragment is detached. The helper is built on the calling
     * thread, and the open or download call runs on the IO dispatcher.
     */
    internal fun handleDemoCardClick(demoProvisional: ProvisionalKt.ProvisionalItem?) {
        val dialogHelper = DialogHelper(requireActivity())
        CoroutineScope(Dispatchers.IO).launch {
            // A null demoProvisional throws a NullPointerException inside the coroutine at the
            // non-null assertion.
            openCatalogHelper.openProvisionalOrDownload(
                PublicationTrackingSource.Other,
                demoProvisional!!,
                dialogHelper,
                0,
                null,
                null,
            )
        }
    }
}
