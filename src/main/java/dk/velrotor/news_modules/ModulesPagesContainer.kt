/*
 * Shows a kiosk's pages as tabs over a ViewPager2, built from a tab bar item configuration passed
 * in the fragment arguments. onViewCreated picks the stored or first region, builds the pager
 * adapter through setupPages and links the tabs with TabLayoutMediator. Picking another region in
 * the popup saves it, registers the push titles again, fades the pager out and rebuilds the pages.
 * onResume rebuilds the pages when the last setup is over five minutes old, and it applies the
 * deeplink map's title, goto and kioskcontainer entries. The selected tab index lives in the
 * companion object, so it is shared by all instances, and newInstance marks it to be reset.
 */
package dk.velrotor.news_modules

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import androidx.transition.Fade
import androidx.transition.Transition
import androidx.transition.TransitionListenerAdapter
import androidx.transition.TransitionManager
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.velrotor.reader.base.BaseKtActivity
import com.velrotor.reader.base.ContextHolder
import com.velrotor.reader.base.exception.InvalidConfigurationException
import com.velrotor.reader.base.model.config.JSONHelper
import com.velrotor.reader.base.model.json.configuration.PagesItemConfiguration
import com.velrotor.reader.base.model.json.configuration.RegionItemConfiguration
import com.velrotor.reader.base.model.json.configuration.TabbarConfiguration
import com.velrotor.reader.base.model.json.configuration.TabbarItemConfiguration
import com.velrotor.reader.base.modules.types.DefaultModuleUtil
import com.velrotor.reader.base.preferences.ReaderPreferenceUtilities
import com.velrotor.reader.base.preferences.UserPreferences
import com.velrotor.reader.base.utils.AppConfig
import com.velrotor.reader.base.utils.Logging
import com.velrotor.reader.base.utils.NetworksUtility
import com.velrotor.reader.base.utils.Screen
import com.velrotor.reader.base.utils.UserConfig
import com.velrotor.reader.base.utils.android.getType
import com.velrotor.reader.base.view.RegionPickerPopupView
import com.velrotor.reader.receivers.CloudMessagingUtilities
import com.velrotor.reader.utilities.AdUtility
import dagger.hilt.android.AndroidEntryPoint
import dk.velrotor.search.SearchModule
import java.io.Serializable
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.json.JSONArray

/**
 * The hosting activity must implement InteractionInfoButton, because onAttach casts the context
 * with `as` and throws ClassCastException otherwise.
 */
@AndroidEntryPoint
class ModulesPagesContainer : Hilt_ModulesPagesContainer(),
    TabLayout.OnTabSelectedListener {

    /**
     * Copied from the activity's deeplink map in onResume. The title is cleared again once the
     * deeplink has been handled.
     */
    private var deeplinkTitle: String? = null
    private var deeplinkGoto: String? = null

    @Inject
    lateinit var userPreferences: UserPreferences

    private var infoButtonListener: InteractionInfoButton? = null

    private var pagerAdapter: ModulesPagesContainerAdapter? = null
    /**
     * Set by selectRegion, by a deeplink title or by the picker popup, and handed to each new
     * pager adapter.
     */
    var selectedRegion: RegionItemConfiguration? = null
    var regionPickerText: TextView? = null
    var regionPickerButton: ImageView? = null
    private lateinit var infoButton: ImageView
    private lateinit var viewPager: ViewPager2
    private lateinit var tabLayout: TabLayout
    private var regionPickerPopup: RegionPickerPopupView? = null
    /**
     * Read from the "configuration.key" argument and cast to TabbarItemConfiguration wherever it
     * is used, so those casts need the argument to be present.
     */
    private var tabbarItemConfiguration: Serializable? = null
    /**
     * True only between onViewCreated and its first setupPages call, so that first setup does not
     * reselect lastTabSelected. setupPages sets it back to false.
     */
    private var initialLoad = false
    /**
     * Set in onPause and cleared by resetToFirstPage. While it is set, selecting tab 0 snaps the
     * pager back to the first page.
     */
    private var paused: Boolean = false
    private lateinit var sharedPreferences: SharedPreferences
    /**
     * Milliseconds timestamp of the last setupPages call. onResume compares it with the current
     * time.
     */
    private var lastLoadTime = 0L
    private val tabbarConfiguration: TabbarConfiguration = AppConfig.getConfig().tabbarConfiguration
    /**
     * The filtered page list that setTabTitle indexes by tab position. It must match the list the
     * adapter got from filterPages.
     */
    private lateinit var pages: List<PagesItemConfiguration>

    interface InteractionInfoButton {
        /**
         * Called when the kiosk info button is clicked.
         */
        fun onInfoClicked()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        infoButtonListener = context as InteractionInfoButton
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return if(ContextHolder.instance.appResources.getBoolean(R.bool.remove_logo_from_topbar)){
            inflater.inflate(R.layout.modules_pages_container, container, false)
        }else{
            inflater.inflate(R.layout.modules_pages_container_with_logo, container, false)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        viewPager.adapter = null
        initialLoad = false
    }

    override fun onPause() {
        super.onPause()
        // If viewPager was never assigned because the arguments held no configuration, reading it
        // throws and the saved index falls back to 0.
        lastTabSelected = try {
            viewPager.currentItem
        } catch (e: Exception) {
            Logging.debug(this, "Unknown tab selected")
            0
        }
        // Closes an open region popup so it does not stay over a paused fragment.
        regionPickerPopup?.dismiss()
        paused = true
    }

    override fun onResume() {
        super.onResume()
        val now = System.currentTimeMillis()
        viewPager.requestFocus()
        // 5 * 60 * 1000 = 300000 ms. For example, resuming 301000 ms after the last setupPages
        // rebuilds the pager, while resuming after 200000 ms does not.
        if(now - lastLoadTime > 5 * 60 * 1000) { //Refresh page if it hasn't been updated for 5 min
            Logging.debug(this, "** ModulesPagesContainer onResume : reload kiosk")
            // Both adapter references are cleared before the rebuild. Because initialLoad is false
            // by now, setupPages reselects the tab index that onPause saved.
            lifecycleScope.launch(Dispatchers.Main) {
                pagerAdapter = null
                viewPager.adapter = null
                setupPages(tabbarItemConfiguration as TabbarItemConfiguration, selectedRegion)
            }
        }else{
            Logging.debug(this, "** ModulesPagesContainer onResume : did not reload kiosk - recently updated")
            // Without a rebuild, the stored index is set to 0 and the pager jumps to its first
            // page. An IllegalStateException from setCurrentItem is ignored.
            try {
                lastTabSelected = 0
                viewPager.setCurrentItem(lastTabSelected, false)
            } catch (e: IllegalStateException){}
        }

        //Load archive on deeplink (a control link names only its goto)
        deeplinkTitle =  (activity as BaseKtActivity).getDeeplinkMap()!!["title"]
        // && binds tighter than ||, so this block runs when the map has a non-empty title or a
        // non-empty goto entry.
        if (deeplinkTitle != null && deeplinkTitle!!.isNotEmpty() || !(activity as BaseKtActivity).getDeeplinkMap()!!["goto"].isNullOrEmpty()) {
            //Select region
            val regions = (tabbarItemConfiguration as TabbarItemConfiguration).region
            // Every region whose titles list contains the deeplink title is selected, saved for
            // this tab bar id and rebuilt in turn. The break only leaves the titles loop, so when
            // several regions match, the last one decides.
            regions?.forEach { region ->
                region.listOfTitles?.let { titles ->
                    for (title in titles) {
                        if (title == deeplinkTitle) {
                            selectedRegion = region
                            region.id?.let { id ->
                                (tabbarItemConfiguration as TabbarItemConfiguration).tabbarId?.let { tabbarId ->
                                    UserConfig.saveSelectedRegion(
                                        id,
                                        "$tabbarId"
                                    )
                                }
                            }
                            lifecycleScope.launch(Dispatchers.Main) {
                                pagerAdapter = null
                                viewPager.adapter = null
                                setupPages(tabbarItemConfiguration as TabbarItemConfiguration, selectedRegion)
                            }
                            break
                        }
                    }
                }
            }

            deeplinkGoto = (activity as BaseKtActivity).getDeeplinkMap()!!["goto"]
            // Only "archive" and "search" goto values change the tab here. Any other value is
            // still removed from the map below.
            if(deeplinkGoto != null && deeplinkGoto!!.isNotEmpty()){
                when(deeplinkGoto) {
                    "archive", "search" -> {
                        // A search target is the page of the search module, which searches the
                        // link's query once it is shown.
                        val moduleType = if (deeplinkGoto == "search") "VLModuleSearch" else "VLModuleArchive"
                        // Stored in a shared field on SearchModule, where that module reads it.
                        SearchModule.deeplinkQuery = (activity as BaseKtActivity).getDeeplinkMap()!!["query"]
                        // filterPages is used so that page indices line up with tab positions on
                        // this screen size.
                        val pages = filterPages(tabbarItemConfiguration as TabbarItemConfiguration)
                        pages.forEach { page ->
                            page.modules?.let { modules ->
                                for (module in modules) {
                                    if (module.type == moduleType) {
                                        lastTabSelected = pages.indexOf(page)
                                        val tab = tabLayout.getTabAt(lastTabSelected)
                                        tabLayout.selectTab(tab)
                                        // This leaves only the modules loop. Later pages are still
                                        // scanned, so the last page holding such a module
                                        // decides lastTabSelected.
                                        break
                                    }
                                }
                            }
                        }
                    }
                }
            }

            (activity as BaseKtActivity).cleanDeepLinkMap()
            // Cleaning the map keeps the same deeplink from being applied again on the next
            // resume.
            deeplinkTitle = null
        }

        //Load kiosk container on deeplink
        val deeplinkKiosk = (activity as BaseKtActivity).getDeeplinkMap()!!["kioskcontainer"]
        if (deeplinkKiosk != null) {
            // toInt throws NumberFormatException on text that is not a number. For example, with 3
            // pages, "2" moves to the third page and "3" is ignored. The map is cleaned either
            // way, but only when an adapter exists.
            val tabPosition = deeplinkKiosk.toInt()
            if (pagerAdapter != null) {
                if (pagerAdapter!!.itemCount > tabPosition) {
                    viewPager.setCurrentItem(tabPosition)
                    (activity as BaseKtActivity).cleanDeepLinkMap()
                }
                (activity as BaseKtActivity).cleanDeepLinkMap()
            }
        }
    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        // Keeps the pager in step with the tab row, and records the index so the pager is not set
        // again for the page it already shows.
        if (tab != null && tab.position != lastTabSelected) {
            lastTabSelected = tab.position
            viewPager.setCurrentItem(lastTabSelected, false)
        }
        if (paused && tab != null && tab.position == 0) {
            // Handler() binds to the current thread's looper, which is the main thread here. The
            // reset runs 10 ms later, after the selection has finished.
            Handler().postDelayed({ resetToFirstPage() }, 10)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tabbarItemConfiguration = arguments?.getSerializable("configuration.key")
        sharedPreferences =
            requireContext().getSharedPreferences(REGION_PICKER_TAG, Context.MODE_PRIVATE)
        initialLoad = true
        if(tabbarItemConfiguration != null) {
            infoButton = view.findViewById(R.id.kiosk_info_button) as ImageView
            viewPager = view.findViewById(R.id.modules_view_pager) as ViewPager2
            tabLayout = view.findViewById(R.id.module_pages_tab_layout) as TabLayout
            // Swiping is disabled, so pages change only through the tabs or code.
            viewPager.isUserInputEnabled = false
            val tabbarItemConfig = tabbarItemConfiguration as TabbarItemConfiguration
            setupInfoButton()
            // selectRegion must run first because setupPages reads selectedRegion. pages is
            // assigned before the mediator attaches, because setTabTitle reads it.
            selectRegion(tabbarItemConfig, view)
            setupPages(tabbarItemConfig, selectedRegion)
            pages = filterPages(tabbarItemConfig)

            // newInstance sets this flag, so a fresh instance starts on tab 0 once. A view
            // recreated later keeps the shared index.
            if (resetLastTabSelected) {
                lastTabSelected = 0
                resetLastTabSelected = false
            }
            // While initialLoad was true, setupPages skipped reselection, so the saved tab is
            // applied here.
            if (lastTabSelected != 0) {
                viewPager.setCurrentItem(lastTabSelected)
            }


            // The mediator creates one tab per adapter item and asks setTabTitle for each label.
            TabLayoutMediator(tabLayout, viewPager) { tab, position ->
                setTabTitle(tab, position)
            }.attach()

            infoButton.setOnClickListener { onInfoButtonClicked(it) }
        }
        tabLayout.addOnTabSelectedListener(this)
    }

    /**
     * Stores the combined title string under "push_titles". It then sends a registration on the IO
     * dispatcher, but only when the messaging registration id is non-empty.
     */
    fun registerPushNotificationTitles() {
        ReaderPreferenceUtilities.setPreferenceValue(
            "push_titles",
            getPushNotificationTitles()
        )
        val registrationId = CloudMessagingUtilities.getRegistrationId()
        val isEmpty = TextUtils.isEmpty(registrationId)
        if (!isEmpty) {
            lifecycleScope.launch {
                registerPushCoroutine(registrationId!!)
            }
        }
    }

    /**
     * Fetches ads from the configured URL on the IO dispatcher. The result is not used in this
     * class.
     */
    private fun executeLoadAds() {
        lifecycleScope.launch(Dispatchers.IO) {
            AdUtility.fetchAds(AdUtility.getAdsUrl())
        }
    }

    private fun onInfoButtonClicked(view: View) {
        infoButtonListener?.onInfoClicked()
    }

    private fun setupInfoButton() {
        // Every tab bar item is scanned, not only this kiosk's, so the last item with an info
        // button decides the icon. The icon is looked up by drawable name in this package.
        tabbarConfiguration.tabbarItems.forEach {
            if (it.infoButton != null) {
                val fileName: String = it.infoButton?.icon!!
                val resourceId: Int =
                    appResources.getIdentifier(
                        fileName,
                        "drawable",
                        requireActivity().packageName
                    )
                infoButton.setImageResource(resourceId)
            }
        }
    }

    /**
     * Select region from userConfig, if found.
     * show regionpicker if more than one region found.
     */
    private fun selectRegion(configuration: TabbarItemConfiguration, view: View) {
        // Looks up the region id stored for this tab bar id and falls back to the first configured
        // region, saving its id. first() throws on an empty list, and a null region list raises
        // InvalidConfigurationException. The picker is shown only when there is more than one
        // region.
        configuration.region?.let { regionItemConfigurations ->
            val regionTabbarId = "${configuration.tabbarId}"
            val configRegion = regionItemConfigurations.find {
                it.id == UserConfig.getSelectedRegion(
                    regionTabbarId
                )
            }
            // If no config is found select the first region specified in json
            selectedRegion = configRegion ?: kotlin.run {
                regionItemConfigurations.first().run {
                    id?.let {
                        UserConfig.saveSelectedRegion(
                            it,
                            "${configuration.tabbarId}"
                        )
                    }
                    this
                }
            }

            registerPushNotificationTitles()

            if (regionItemConfigurations.size > 1) {
                setupRegionPickerButton(view, regionItemConfigurations)
            } else {
                hideRegionPicker(view)
            }
        }
            ?: throw InvalidConfigurationException("Kiosk with tabbar id ${configuration.tabbarId} don't have any regions configurated.")
    }

    /**
     * Takes the tab bar array from the first navigation item and keeps the entries of type
     * "kiosk". For each one, it appends the "titles" array of the region selected for that tab
     * bar. Kiosks whose selected region is not found add nothing, so with no matches the result is
     * empty.
     */
    fun getPushNotificationTitles() : String {
        var pushNotificationTitles = ""

        val navigationItem = AppConfig.getConfig().navigation.items.getJSONObject(0)
        if (navigationItem != null) {
            val tabbars = navigationItem.toJSONArray(AppConfig.getConfig().navigation.items.getJSONObject(0)?.names())
            tabbars?.getJSONArray(0)?.let { JSONHelper.iterator(it) }?.asSequence()?.filter {
                getType(it) == "kiosk"
            }?.forEach { tabbar ->
                val tabbarId: String = tabbar.getString("tabbar_id")
                val selectedRegionId: Int = UserConfig.getSelectedRegion(tabbarId)
                val regionIds: JSONArray = tabbar.getJSONArray("regions")
                val filter =
                    JSONHelper.iterator(regionIds).asSequence()
                        .filter { it.getInt("id") == selectedRegionId }.firstOrNull()
                filter?.let { region ->
                    val titles: JSONArray? = region.getJSONArray("titles")
                    pushNotificationTitles = pushNotificationTitles + titles
                }
            }
        }
        // The order of the replacements matters. For example, arrays ["A","B"] and ["C"]
        // concatenate to ["A","B"]["C"], and then "][" becomes "," to give ["A","B,C"]. Next, ["
        // and "] are stripped to leave A","B,C, and finally "," becomes , to give A,B,C. Backslash
        // escapes are removed first.
        return pushNotificationTitles.replace("\\", "").replace("\"][\"", "," ).replace("[\"", "").replace("\"]", "").replace("\",\"", ",")
    }

    suspend fun registerPushCoroutine(registrationId : String) {
        // The network call runs on the IO dispatcher, so lifecycleScope callers can launch it from
        // the main thread.
        withContext(Dispatchers.IO) {
            CloudMessagingUtilities.sendRegisterNotification(registrationId)
        }
    }

    /**
     * Builds a fresh adapter on the child fragment manager and the view lifecycle, so it needs a
     * created view. The new adapter fades in. Except on the first load, it reselects
     * lastTabSelected in both the tab row and the pager.
     */
    fun setupPages(tabbarItemConfiguration: TabbarItemConfiguration, configuration: RegionItemConfiguration?) {
        lastLoadTime = System.currentTimeMillis() // Save page setup to keep track of last update
        val pages = filterPages(tabbarItemConfiguration)

        pagerAdapter = ModulesPagesContainerAdapter(
            childFragmentManager,
            viewLifecycleOwner.lifecycle,
            pages,
            configuration,
            tabbarItemConfiguration
        )

        val fade = Fade(Fade.IN)
        TransitionManager.beginDelayedTransition(viewPager, fade)
        viewPager.adapter = pagerAdapter

        // Reselect the last selected tab after the adapter has been replaced
        if (!initialLoad) {
            tabLayout.getTabAt(lastTabSelected)?.select()
            viewPager.setCurrentItem(lastTabSelected, false)
        }
        initialLoad = false
    }

    private fun filterPages(tabbarItemConfiguration: TabbarItemConfiguration): List<PagesItemConfiguration> {
        // pages must not be null. On big screens, any page holding a VLModuleMobileEdition module
        // is dropped, so the positions in the returned list are the tab positions.
        return tabbarItemConfiguration.pages!!.filter { pages ->
            //Do not allow mobile editions on Big screen
            if (Screen.isBigScreen()) {
                pages.modules?.find {
                    it.type == "VLModuleMobileEdition"
                } == null
            } else true
        }
    }

    private fun hideRegionPicker(view: View) {
        // The safe cast leaves the button null if the view is missing or not an ImageView.
        regionPickerButton = view.findViewById<View>(R.id.kiosk_region_picker) as? ImageView
        regionPickerButton?.visibility = View.GONE
    }

    private fun resetToFirstPage() {
        // Moving to page 1 and back forces a page change even when the pager already shows page 0.
        // With a single page, the first call is clamped to page 0.
        viewPager.setCurrentItem(1, false)
        viewPager.setCurrentItem(0, false)
        paused = false
    }

    private fun setTabTitle(tab: TabLayout.Tab, position: Int) {
        try {
            // The label is worked out from the first module's type and the page bar title. Any
            // exception, such as missing modules, falls back to the plain page bar title. A null
            // result leaves the tab unlabeled.
            val defaultModuleUtil: DefaultModuleUtil =
                DefaultModuleUtil(appResources)
            val moduleType = pages[position].modules!![0].type
            val tabTitle: String? =
                defaultModuleUtil.checkModuleTitle(moduleType, pages[position].pageBarTitle)
            if (tabTitle != null) {
                tab.setText(tabTitle)
            }
        } catch (e: java.lang.Exception) {
            tab.text = pages.get(position).pageBarTitle
        }
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {}
    override fun onTabReselected(tab: TabLayout.Tab?) {
        // Reselecting a tab goes through the same path, so reselecting tab 0 after a pause also
        // resets the pager.
        onTabSelected(tab)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun onRegionButtonClicked(
        regionItemConfigurations: List<RegionItemConfiguration>,
        view: View
    ) {
        // The button and the text label open the same popup.
        showRegionPickerView(regionItemConfigurations)
    }

    private fun onRegionTextClicked(
        regionItemConfigurations: List<RegionItemConfiguration>,
        view: View
    ) {
        showRegionPickerView(regionItemConfigurations)
    }

    /**
     * A new popup is created each time and anchored on regionPickerButton, so
     * setupRegionPickerButton must have run. Its selection flow is collected in the fragment's
     * lifecycleScope.
     */
    private fun showRegionPickerView(regionItemConfigurations: List<RegionItemConfiguration>) {
        val context = requireContext()
        regionPickerPopup = RegionPickerPopupView(context, appResources)
        regionPickerPopup?.apply {
            this.show(
                regionPickerButton!!,
                regionItemConfigurations,
                this@ModulesPagesContainer.selectedRegion
            )

            selectedRegionFlow?.onEach {

                // Picking the region already selected just closes the popup. Without a network,
                // the popup closes with a toast and nothing changes.
                if (it != this@ModulesPagesContainer.selectedRegion) {
                    if(!NetworksUtility.isNetworkAvailable()){
                        regionPickerPopup?.dismiss()
                        Toast.makeText(activity, ContextHolder.instance.appResources.getString(R.string.no_network), Toast.LENGTH_LONG).show()
                        return@onEach
                    }
                    if (!NetworksUtility.isNetworkAvailable()){
                        regionPickerPopup?.dismiss()
                        Toast.makeText(activity, ContextHolder.instance.appResources.getString(R.string.no_network), Toast.LENGTH_LONG).show()
                        return@onEach
                    } else {
                        this@ModulesPagesContainer.selectedRegion = it
                        pagerAdapter = null
                        val tabbarItemConf = (tabbarItemConfiguration as TabbarItemConfiguration)
                        UserConfig.saveSelectedRegion(it.id!!, "${tabbarItemConf.tabbarId}")
                        registerPushNotificationTitles()
                        val fade = Fade(Fade.OUT)
                        fade.addListener(object : TransitionListenerAdapter() {
                            override fun onTransitionEnd(transition: Transition) {
                                // The pages are rebuilt only after the fade-out ends, once the
                                // adapter has been cleared below.
                                setupPages(tabbarItemConf, this@ModulesPagesContainer.selectedRegion)
                            }
                        })
                        TransitionManager.beginDelayedTransition(viewPager, fade)
                        viewPager.adapter = null
                        executeLoadAds()
                    }
                }
                regionPickerPopup?.dismiss()
            }?.launchIn(lifecycleScope)
        }

        // Saved so that the rebuild after a region change reselects the current tab.
        lastTabSelected = tabLayout.selectedTabPosition
    }

    private fun setupRegionPickerButton(
        view: View,
        regionItemConfigurations: List<RegionItemConfiguration>
    ) {
        regionPickerButton = view.findViewById<View>(R.id.kiosk_region_picker) as? ImageView
        regionPickerText = view.findViewById<View>(R.id.kiosk_region_picker_text) as? TextView
        // While this flag is unset, the picker opens by itself after 1 s and the flag is stored,
        // so this happens once per app data. The coroutine runs in the view lifecycle scope, so
        // destroying the view during the delay cancels it.
        val regionPickerShown = sharedPreferences.getBoolean(REGION_PICKER_TAG, false)
        // Big screens show the region picker as text instead of the button
        if(Screen.isBigScreen()){
            // INVISIBLE rather than GONE keeps the hidden view's space in the layout. Both views
            // must exist in the inflated layout.
            regionPickerButton!!.visibility = View.INVISIBLE
            regionPickerText!!.visibility = View.VISIBLE
            if(!regionPickerShown) {
                viewLifecycleOwner.lifecycleScope.launch {
                    delay(1000)
                    withContext(Dispatchers.Main) {
                        regionPickerText!!.performClick()
                        regionPickerText!!.isPressed = true
                        sharedPreferences.edit().putBoolean(REGION_PICKER_TAG, true).apply()
                    }
                }
            }
        }else {
            regionPickerButton!!.visibility = View.VISIBLE
            regionPickerText!!.visibility = View.INVISIBLE
            if(!regionPickerShown) {
                viewLifecycleOwner.lifecycleScope.launch {
                    delay(1000)
                    withContext(Dispatchers.Main) {
                        regionPickerButton!!.performClick()
                        regionPickerButton!!.isPressed = true
                        sharedPreferences.edit().putBoolean(REGION_PICKER_TAG, true).apply()
                    }
                }
            }
        }

            regionPickerButton?.setOnClickListener {
                onRegionButtonClicked(
                    regionItemConfigurations,
                    it
                )
            }
            regionPickerText?.setOnClickListener {
                onRegionTextClicked(
                    regionItemConfigurations,
                    it
                )
            }
        }

    companion object {
        /**
         * Used both as the preferences file name and as the key of the "picker shown" flag.
         */
        public const val REGION_PICKER_TAG = "REGION_PICKER"

        /**
         * Held in the companion object, so every container instance reads and writes the same
         * index.
         */
        var lastTabSelected = 0
        var resetLastTabSelected = true

        /**
         * Flags the shared tab index for reset and passes the configuration under the key that
         * onViewCreated reads.
         */
        fun newInstance(configuration: TabbarItemConfiguration): ModulesPagesContainer {
            resetLastTabSelected = true
            return ModulesPagesContainer().apply {
                arguments = bundleOf(
                    "configuration.key" to configuration
                )
            }
        }
    }
}
