/*
 * Base fragment that reads module configurations from its arguments, has the view model build
 * modules from them, and shows the visible modules in a RecyclerView through VLModuleAdapter. Each
 * module's loading, refreshing and swipe-enabled flows are mirrored onto the container's one
 * loading indicator and SwipeRefreshLayout. onViewCreated must run first, since it creates
 * moduleAdapter and fills the view model's module list that every other method walks.
 * waitingForRequiredContent and pendingRequiredCount hold back adapter changes while modules that
 * report requiredContent are still loading, and onDestroyView empties the module list.
 */
package com.velrotor.reader.base.modules

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.velrotor.reader.base.BaseFragment
import com.velrotor.reader.base.model.json.configuration.RegionItemConfiguration
import com.velrotor.reader.base.model.json.configuration.TabbarItemConfiguration
import com.velrotor.reader.base.model.json.modules.ModuleItemConfiguration
import com.velrotor.reader.base.utils.Logging
import com.velrotor.reader.base.utils.NetworksUtility
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class VLModuleContainer : BaseFragment() {
    /**
     * While true, onVisibilityChanged and updateAllVisibility make no adapter changes, so modules
     * are not added one by one before the required ones are ready.
     */
    private var waitingForRequiredContent = true
    /**
     * Number of modules reporting requiredContent that have not yet become visible;
     * onVisibilityChanged lowers it and clears the wait when it reaches zero.
     */
    private var pendingRequiredCount = 0
    lateinit var moduleAdapter: VLModuleAdapter
    /**
     * Created on first use through requireViewModel; the same instance is returned after that.
     */
    private val viewModelLazy = lazy {
        getUniqueViewModel(VLModuleContainerViewModel::class.java) as VLModuleContainerViewModel
    }
    var modulesConfiguration: List<ModuleItemConfiguration>? = null
    var regionConfiguration: RegionItemConfiguration? = null
    var parentItemConfiguration: TabbarItemConfiguration? = null

    companion object {
        const val CONFIGURATION_KEY = "configuration.key"
        const val REGION_ITEM_CONFIGURATION_KEY = "region_item.configuration.key"
        const val PARENT_CONFIGURATION_KEY = "parent.configuration.key"
    }

    /**
     * Subclasses supply recyclerView, swipeRefreshLayout and toggleLoadingIndicator; the defaults
     * are null or do nothing, and every use here is null-safe, so the container still runs without
     * them.
     */
    open val recyclerView: RecyclerView? = null

    open fun toggleLoadingIndicator(visibility: Int) {
    }

    open val swipeRefreshLayout: SwipeRefreshLayout? = null

    /**
     * Collectors run in the view's lifecycleScope and are cancelled when the view is destroyed.
     */
    private fun observeLoadingIndicator(
        module: VLModule<
                ModuleViewHolder,
                ModuleItemConfiguration
                >) {
        // Every module's flow drives the same shared indicator, so the latest emission from any
        // module sets it.
        module.loadingIndicatorFlow
            .onEach { visibility ->
                toggleLoadingIndicator(
                    visibility
                )
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }

    private fun observeRefreshLayoutEnabled(module: VLModule<ModuleViewHolder, ModuleItemConfiguration>) {
        module.isRefreshingLayoutEnabledFlow
            .onEach { enabled -> swipeRefreshLayout?.isEnabled = enabled }
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }

    private fun observeRefreshing(module: VLModule<ModuleViewHolder, ModuleItemConfiguration>) {
        module.refreshingIndicatorFlow
            .onEach { isRefreshing ->
                swipeRefreshLayout?.isRefreshing = isRefreshing
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The list cast is unchecked; if the key is missing, modulesConfiguration stays null and
        // the !! at createListOfModule throws, as it does for a missing parent configuration.
        @Suppress("UNCHECKED_CAST")
        modulesConfiguration =
            arguments?.getSerializable(CONFIGURATION_KEY) as List<ModuleItemConfiguration>?
        if (arguments?.getSerializable(REGION_ITEM_CONFIGURATION_KEY) != null) {
            regionConfiguration =
                arguments?.getSerializable(REGION_ITEM_CONFIGURATION_KEY) as RegionItemConfiguration
        }

        if (arguments?.getSerializable(PARENT_CONFIGURATION_KEY) != null) {
            parentItemConfiguration =
                arguments?.getSerializable(PARENT_CONFIGURATION_KEY) as TabbarItemConfiguration
        }

        val rv = recyclerView
        val manager = LinearLayoutManager(context)
        moduleAdapter = VLModuleAdapter()

        // For example, one configuration gives a horizontal list whose module fills the container,
        // while two or more, zero, or a null list give a vertical list.
        if (modulesConfiguration?.size == 1) {
            manager.orientation = LinearLayoutManager.HORIZONTAL

            // A single module is laid out horizontally and fills the container.
            modulesConfiguration!!.get(0).fillContainer = true
        } else {
            manager.orientation = LinearLayoutManager.VERTICAL
        }

        rv?.layoutManager = manager
        rv?.adapter = moduleAdapter
        // The view model builds the modules from the configurations; the loop below binds each one
        // to this fragment and its indicators.
        requireViewModel().createListOfModule(
            modulesConfiguration!!,
            regionConfiguration,
            parentItemConfiguration!!,
            this,
        )
        // Cleared first, then set back to true by any module reporting requiredContent; two
        // required modules leave it true and add 2 to the count.
        waitingForRequiredContent = false
        for (module in requireViewModel().listOfModules) {
            module.moduleContainer = this
            observeLoadingIndicator(module)
            observeRefreshing(module = module)
            observeRefreshLayoutEnabled(module = module)
            if (module.requiredContent()) {
                waitingForRequiredContent = true
                pendingRequiredCount++
            }
            Logging.debug(this, "** module in list: {$module}")
        }
        // Modules are initialized one after another off the main thread, 50 ms apart.
        lifecycleScope.launch(Dispatchers.IO) {
            for (module in requireViewModel().listOfModules) {
                module.initialize()
                delay(50)
            }
        }
        // The wait is bounded: about 50 ms later the flag is cleared whatever pendingRequiredCount
        // holds, all modules are synced to the adapter at once, and the list scrolls back to the
        // top.
        if (waitingForRequiredContent) {
            lifecycleScope.launch(Dispatchers.IO) {
                delay(50)
                waitingForRequiredContent = false
                updateAllVisibility()
                withContext(Dispatchers.Main) {
                    rv?.scrollToPosition(0)
                }
            }
        }
        // Swipe starts disabled; modules turn it on through isRefreshingLayoutEnabledFlow.
        swipeRefreshLayout?.isEnabled = false
        swipeRefreshLayout?.setOnRefreshListener {
            refreshAllModules(moduleContainer = this)
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // The view model outlives the view; the modules bound to this view and its managers are
        // let go, and the next view creates its own.
        requireViewModel().listOfModules = emptyList()
    }

    fun onVisibilityChanged(
        module: VLModule<ModuleViewHolder, ModuleItemConfiguration>
    ) {
        // Only a required module that is now visible lowers the count.
        if (module.requiredContent() && module.isVisible()) {
            pendingRequiredCount -= 1
            if (pendingRequiredCount == 0)
                waitingForRequiredContent = false
        }
        if (waitingForRequiredContent)
            return

        // Adapter changes are posted to the main thread, adding the module when visible and
        // removing it otherwise.
        lifecycleScope.launch(Dispatchers.Main) {
            if (module.isVisible()) {
                moduleAdapter.addModule(module)
            } else {
                moduleAdapter.removeModule(module)
            }
        }
    }

    /**
     * Walks every module in order and adds visible ones to, or removes hidden ones from, the
     * adapter, switching to the main thread for each change; it does nothing while still waiting.
     */
    private fun updateAllVisibility() {
        if (waitingForRequiredContent)
            return
        lifecycleScope.launch(Dispatchers.IO) {
            for (module in requireViewModel().listOfModules) {
                if (module.isVisible()) {
                    withContext(Dispatchers.Main) {
                        moduleAdapter.addModule(module)
                    }
                } else {
                    withContext(Dispatchers.Main) {
                        moduleAdapter.removeModule(module)
                    }
                }
            }
        }
    }

    fun updateSwipeToRefresh() {
        val swipeRefreshLayout = swipeRefreshLayout ?: return

        val refreshEnabled = requireViewModel().listOfModules.any { false }
        swipeRefreshLayout.isEnabled = refreshEnabled
        // When enabled, a pull refreshes every module in turn and the indicator is cleared one
        // second later, whatever the modules are still doing.
        if (refreshEnabled) {
            swipeRefreshLayout.setOnRefreshListener {
                lifecycleScope.launch {
                    for (module in requireViewModel().listOfModules) {
                        module.onSwipeToRefresh()
                    }
                    delay(1000)
                    swipeRefreshLayout.isRefreshing = false
                }
            }
        } else {
            swipeRefreshLayout.setOnRefreshListener(null)
        }
    }

    private fun refreshAllModules(moduleContainer: VLModuleContainer) {
        for (module in moduleContainer.requireViewModel().listOfModules) {
            module.onSwipeToRefresh()
            // Without a network, the module is told to stop its refresh indicator instead of
            // refreshing.
            if (NetworksUtility.isNetworkAvailable()) {
                module.onSwipeToRefresh()
            } else {
                module.stopRefreshing()
            }
        }
    }

    /**
     * Shared accessor used by all methods here, always returning the one lazily created view
     * model.
     */
    internal fun requireViewModel() = viewModelLazy.value
}
