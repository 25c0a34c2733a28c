/*
 * Base type for one module in a module list. A subclass creates and binds its view holder and
 * loads content in initialize(). contentReady() and contentChanged() set flags and then report to
 * moduleContainer through visibilityChanged(). Loading, refreshing and swipe-to-refresh state go
 * out as events on shared flows, each launched on the main dispatcher in fragmentLifecycleScope,
 * so that scope must be assigned before any of these calls. moduleConfiguration must also be
 * assigned before visibility, height, margin or tracking code runs, because those read it
 * directly.
 */
package com.velrotor.reader.base.modules

import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velrotor.reader.base.model.json.configuration.RegionItemConfiguration
import com.velrotor.reader.base.model.json.configuration.TabbarItemConfiguration
import com.velrotor.reader.base.model.json.modules.ModuleItemConfiguration
import com.velrotor.reader.base.tracking.TrackingUtilities
import com.velrotor.reader.base.utils.Screen
import com.velrotor.reader.base.view.TransformationUnitDisplay
import com.velrotor.reader.mvvm.core.DialogHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

abstract class VLModule<ViewHolder: ModuleViewHolder, ModuleConfiguration: ModuleItemConfiguration> {

    companion object {
        private val simpleClassName = VLModule::class.java.simpleName
    }

    // Empty initially
    var fragmentManager: FragmentManager? = null
    var dialogHelper: DialogHelper? = null

    var moduleContainer: VLModuleContainer? = null

    lateinit var fragmentLifecycleOwner: LifecycleOwner
    lateinit var fragmentLifecycleScope: LifecycleCoroutineScope

    var regionConfiguration: RegionItemConfiguration? = null
        /**
         * The getter gets its own JVM name because the generated getRegionConfiguration() would
         * otherwise clash with the explicit function of the same signature on the next line.
         */
        @JvmName("regionConfigurationValue") get
    fun getRegionConfiguration(): RegionItemConfiguration? = regionConfiguration
    var parentConfiguration: TabbarItemConfiguration? = null

    var modulePriority = 0

    /**
     * Set only by contentReady() and never cleared in this class, so once ready a module stays
     * ready.
     */
    private var contentReadyFlag = false

    lateinit var moduleConfiguration: ModuleConfiguration

    /**
     * Raised by contentChanged() and cleared by contentUpdated(); hasContentChanged() exposes it.
     */
    private var contentChangedFlag = false

    abstract var viewType: Int

    abstract fun createViewHolder(layoutInflater: LayoutInflater, parent: ViewGroup): ViewHolder

    abstract fun bindViewHolder(holder: ViewHolder, position: Int)

    abstract fun onAttach(holder: ViewHolder)
    abstract fun onDeAttach(holder: ViewHolder)

    fun showLoading() {
        fragmentLifecycleScope.launch(Dispatchers.Main) {
            loadingIndicatorEvents.emit(View.VISIBLE)
        }
    }

    fun hideLoading() {
        fragmentLifecycleScope.launch(Dispatchers.Main) {
            loadingIndicatorEvents.emit(View.GONE)
        }
    }

    /**
     * The default has nothing to load, so the module counts as ready as soon as it is initialized.
     */
    open suspend fun initialize() {
        contentReady()
    }

    // Marks the content as ready and notifies the container that the visibility may have changed
    open fun contentReady() {
        contentReadyFlag = true
        visibilityChanged()
    }

    fun contentUpdated() {
        // Clears the flag without calling visibilityChanged(), unlike contentChanged().
        contentChangedFlag = false
    }

    fun contentChanged() {
        contentChangedFlag = true
        visibilityChanged()
    }

    /**
     * Is it visible
     *
     * Override this if you have anything that make visible just "not right now"
     */
    open fun isVisible(): Boolean {
        // Hidden on this kind of device by the module configuration
        if (hideForDevice()) {
            return false
        }
        // Before contentReady() has run, the module reports itself hidden even when the device
        // allows it.
        return contentReadyFlag
    }

    /**
     * Used to determine if a module should be hidden on the current device,
     * based on the hideOnPhone and hideOnTablet flags of the module configuration
     *
     * @return true if the module should be hidden on this device
     */
    open fun hideForDevice(): Boolean {
        val bigScreen = Screen.isBigScreen()
        // For example, hideOnPhone true on a screen that is not big returns true; the same
        // configuration on a big screen returns false unless hideOnTablet is also set.
        return (moduleConfiguration.hideOnPhone && !bigScreen) || (moduleConfiguration.hideOnTablet && bigScreen)
    }

    @Suppress("UNCHECKED_CAST")
    open fun visibilityChanged() {
        // The cast is unchecked because generic type arguments are erased at runtime; the
        // container receives this module typed against the base parameter types.
        moduleContainer?.onVisibilityChanged(this as VLModule<ModuleViewHolder, ModuleItemConfiguration>)
    }

    fun hasContentChanged(): Boolean = contentChangedFlag

    /**
     * Adds a left inset in pixels, converted from the configured dp margin, to the first items of
     * the list. A margin of zero or less adds nothing.
     */
    class LeftMarginItemDecoration(val moduleConfiguration: ModuleItemConfiguration) : RecyclerView.ItemDecoration() {

        private val unitDisplay = TransformationUnitDisplay()

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val adapter = parent.adapter
            if (adapter != null && moduleConfiguration.leftMargin > 0) {
                val dpToPx = unitDisplay.dpToPx(moduleConfiguration.leftMargin)
                // This applies to any LinearLayoutManager and sets the inset only on adapter
                // position 0.
                if (parent.layoutManager is LinearLayoutManager && parent.getChildAdapterPosition(view) == 0) {
                    outRect.left = dpToPx
                }
                // GridLayoutManager is also a LinearLayoutManager, so both checks may apply
                if (parent.layoutManager is GridLayoutManager) {
                    adapter.itemCount
                    val layoutManager = parent.layoutManager as GridLayoutManager
                    val spans = layoutManager.spanCount
                    // With spanCount 3, positions 0, 1 and 2 each get the inset. Position 0 gets
                    // the same value from both checks.
                    if (parent.getChildAdapterPosition(view) < spans) {
                        outRect.left = dpToPx
                    }
                }
            }
        }
    }

    open fun applyModuleHeight(moduleContainer: ViewGroup) {
        // A moduleHeight of 0 means wrap content. Any other value is read as dp, so 200 becomes
        // dpToPx(200) pixels. The container must already have layoutParams.
        moduleContainer.layoutParams.height = if (moduleConfiguration.moduleHeight == 0) {
            ViewGroup.LayoutParams.WRAP_CONTENT
        } else {
            TransformationUnitDisplay().dpToPx(moduleConfiguration.moduleHeight)
        }
    }

    open fun requiredContent(): Boolean = false

    fun trackingModuleAction(moduleName: String?) {
        // A null name is tracked as an empty string. Nothing is tracked when the configuration has
        // no type.
        val name = moduleName?:""
        moduleConfiguration.type?.let { TrackingUtilities.trackingModuleInteraction(name, it) }
    }

    open fun applyRecyclerViewMargin(recyclerView: RecyclerView) {
        // A new decoration is added on each call, so it should be called once per RecyclerView.
        moduleConfiguration.let { configuration ->
            recyclerView.addItemDecoration(LeftMarginItemDecoration(configuration))
        }
    }

    // Loading indicator ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    private val loadingIndicatorEvents = MutableSharedFlow<Int>()
    /**
     * A MutableSharedFlow with no replay drops an emission when nothing is collecting. A collector
     * that subscribes late never sees an earlier VISIBLE or GONE.
     */
    val loadingIndicatorFlow = loadingIndicatorEvents.asSharedFlow()

    // Refreshing indicator ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    protected fun showRefreshing() {
        // Emits true on refreshingIndicatorFlow. stopRefreshing() emits false on the same flow.
        fragmentLifecycleScope.launch(Dispatchers.Main) {
            refreshingIndicatorEvents.emit(true)
        }
    }

    fun stopRefreshing() {
        fragmentLifecycleScope.launch(Dispatchers.Main) {
            refreshingIndicatorEvents.emit(false)
        }
    }

    private val refreshingIndicatorEvents = MutableSharedFlow<Boolean>()
    val refreshingIndicatorFlow = refreshingIndicatorEvents.asSharedFlow()

    // Refreshing layout enabled  ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    open fun needsSwipeToRefresh(isEnabled: Boolean) {
        // Emits whether swipe-to-refresh should be enabled. It is open so a subclass can change
        // this behaviour.
        fragmentLifecycleScope.launch(Dispatchers.Main) {
            refreshingLayoutEvents.emit(isEnabled)
        }
    }

    /**
     * The default is a no-op. A module that does not override it ignores the gesture.
     */
    open fun onSwipeToRefresh() {
        // Called when a swipe to refresh is detected; override to react to it
    }

    private val refreshingLayoutEvents = MutableSharedFlow<Boolean>()
    val isRefreshingLayoutEnabledFlow = refreshingLayoutEvents.asSharedFlow()
}
