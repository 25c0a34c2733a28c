/*
 * Builds a bottom navigation bar from the configured tab items and routes every way of reaching a
 * tab through NavigationManagerTabbar: taps, deep links, info-button shortcuts, preference flags
 * set by the podcast and YouTube modules, and back presses. onCreate fills the menu with no
 * selection listener and selects the first item; onResume then re-navigates to the remembered
 * position, clears the restoring, paused and info flags, and attaches the listener. The remembered
 * position and the visible-slot count live in the companion object, so they are shared by every
 * instance. The activity also shows the logout and consent dialogs, opens the store page for
 * rating, and refreshes a JWT on one flavor.
 */
package dk.velrotor.news_modules

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.Menu
import android.view.MenuItem
import android.widget.Toast
import androidx.activity.addCallback
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.velrotor.reader.Application
import com.velrotor.reader.base.ContextHolder
import com.velrotor.reader.base.authenticate.AuthenticateApi
import com.velrotor.reader.base.authenticate.AuthenticateManager
import com.velrotor.reader.base.model.json.configuration.TabbarConfiguration
import com.velrotor.reader.base.model.json.configuration.TabbarItemConfiguration
import com.velrotor.reader.base.modules.TabbarItem
import com.velrotor.reader.base.modules.factory.TabBarItemFactory
import com.velrotor.reader.base.modules.types.DefaultTabBarUtil
import com.velrotor.reader.base.modules.types.TabbarItemType
import com.velrotor.reader.base.navigator.Navigator
import com.velrotor.reader.base.network.repository.KioskRepository
import com.velrotor.reader.base.preferences.ConsentPreferences
import com.velrotor.reader.base.preferences.UserPreferences
import com.velrotor.reader.base.tracking.TrackingUtilities
import com.velrotor.reader.base.utils.AppConfig
import com.velrotor.reader.base.utils.Logging
import com.velrotor.reader.base.utils.NetworksUtility
import com.velrotor.reader.base.utils.User
import com.velrotor.reader.base.utils.extensions.hideKeyboard
import com.velrotor.reader.ui.tracking.consent.Consent3SharedViewModel
import com.velrotor.reader.ui.tracking.consent.GDPR3ConsentDialog
import com.velrotor.reader.utilities.ApplicationUtility
import dagger.hilt.android.AndroidEntryPoint
import dk.velrotor.my_downloads.booleanLiveData
import dk.velrotor.news_modules.tabbar.NavigationManagerTabbar
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONException

/**
 * Implements the info/logout callbacks of ModulesPagesContainer.InteractionInfoButton and the
 * deep-link callback of NavigationManagerTabbar.Navigation, which tabs use to call back into this
 * activity.
 */
@AndroidEntryPoint
class UniverseActivity : Hilt_UniverseActivity(), ModulesPagesContainer.InteractionInfoButton,
    NavigationManagerTabbar.Navigation {

    companion object {
        /**
         * Format with two %s slots, filled in refreshJWT with the stored client token and the
         * customer prefix, then passed as extra URL parameters.
         */
        const val CS_AUTH_INPUT_FIELDS = "&oauth=true&client_token=%s&main_customer=%s"
        const val INTERNAL_PARAMETER_CLIENT_TOKEN = "client_token"
        const val KIOSK_SCREEN = "kiosk"
        const val LOGIN_BUY_SCREEN = "loginbuy"
        const val NEWSLETTER_TAB = "Newsletter"
        const val RATE_APP_SH_PREF = "RATE_APP"
        const val RATSEL_TAB = "Rätsel"

        /**
         * Number of directly visible tab slots; when more items are configured, the slot at this
         * index becomes a generic menu entry. It is clamped to 1..4 in onCreate before the bar is
         * built.
         */
        var TOTAL_TAB_BAR_ITEMS = 4
        /**
         * Menu index that onResume and back handling reselect through menu.getItem; a value equal
         * to TOTAL_TAB_BAR_ITEMS means the menu slot.
         */
        var lastTabbarItemPosition = 0

        /**
         * For example, 0 or 7 become 4, while 3 is kept.
         */
        private fun validateTotalTabBarItems() {
            if (TOTAL_TAB_BAR_ITEMS !in 1..4) {
                // values out of range fall back to the default of 4
                TOTAL_TAB_BAR_ITEMS = 4
            }
        }
    }

    @Inject
    lateinit var authenticateApi: AuthenticateApi

    @Inject
    override lateinit var authenticateManager: AuthenticateManager

    @Inject
    override lateinit var kioskRepository: KioskRepository

    /**
     * True from onCreate until the end of the next onResume; handleMenuItemNavigation uses it to
     * tell a restore apart from a user action.
     */
    private var restoring = false
    /**
     * Set in onPause and cleared in onResume, so the last branch of handleMenuItemNavigation does
     * nothing while the activity is paused.
     */
    private var paused = false

    @Inject
    override lateinit var navigator: Navigator

    private lateinit var bottomBar: BottomNavigationView
    /**
     * Type of the tab last navigated to; KIOSK_SCREEN blocks the first branch of
     * handleMenuItemNavigation, and "debug" and "bookmarks" stop onResume from reselecting.
     */
    private var selectedTabType: String? = null
    private var infoButtonClicked = false
    /**
     * These three are set only from onNewIntent extras.
     */
    private var consentDialogRequested = false
    private var openExternalApplicationRequested = false
    private var externalApplicationId: String? = null

    @Inject
    lateinit var tabbarItemFactory: TabBarItemFactory
    private val logTag = UniverseActivity::class.java.simpleName
    /**
     * Read once when the activity is constructed; every lookup in this class walks this same item
     * list.
     */
    private val tabbarConfiguration = AppConfig.getConfig().tabbarConfiguration

    // false skips reselecting the last tab item on the next onResume
    private var selectOnResume: Boolean = true

    /**
     * The menu item id is the configured tabbarId, so a null id throws. The order is the list
     * index. getIdentifier returns 0 for an unknown drawable name, so an icon is set only when the
     * name resolves.
     */
    private fun addTabBarItemToMenu(tabbarItemConfiguration: TabbarItemConfiguration, bottomBar: BottomNavigationView, index: Int){
        bottomBar.menu.add(Menu.NONE, tabbarItemConfiguration.tabbarId!!, index, tabbarItemConfiguration.tabbarTitle).apply {
            if (!tabbarItemConfiguration.tabbarIcon.isNullOrEmpty()) {
                val iconId = appResources.getIdentifier(
                    tabbarItemConfiguration.tabbarIcon!!,
                    "drawable",
                    packageName
                )
                if (iconId > 0) {
                    this.setIcon(iconId)
                }
            }
        }
    }

    /**
     * Each item first goes through DefaultTabBarUtil.checkTabBar. Example with 6 items and 4
     * slots: indices 0-3 are added as configured, index 4 keeps its id but gets the generic menu
     * title and icon, and index 5 gets no menu item at all. With 4 or fewer items, every item is
     * added.
     */
    private fun populateBottomBar(tabbarConfiguration: TabbarConfiguration) {

        val bottomBar =
            findViewById<BottomNavigationView>(R.id.bottom_navigation)
        tabbarConfiguration.tabbarItems.forEachIndexed { index, tabbarItemConfiguration ->
            val configuration = DefaultTabBarUtil(appResources, tabbarItemConfiguration).checkTabBar()
            if (tabbarConfiguration.tabbarItems.size > TOTAL_TAB_BAR_ITEMS) {
                when {
                    index in 0 until TOTAL_TAB_BAR_ITEMS -> {
                        addTabBarItemToMenu(configuration, bottomBar, index)
                    }
                    index == TOTAL_TAB_BAR_ITEMS-> {
                        bottomBar.menu.add(Menu.NONE, configuration.tabbarId!!, index, ContextHolder.getInstance().appResources.getString(R.string.tabbar_menu))
                            .setIcon(R.drawable.ic_baseline_menu_24)
                    }
                    else -> {
                        //not do anything
                    }
                }
            } else {
                addTabBarItemToMenu(configuration, bottomBar,index)
            }
        }
    }

    /**
     * Positions up to the slot count are stored as they are; a position past the menu slot selects
     * the menu slot and hands the offset inside the menu to MenuTabBarFragment. Example with 4
     * slots: position 6 stores 4 and sets the delegate position to 6 - 4 - 1 = 1.
     */
    private fun storeTabBarPosition(positionTabBarItem: Int) {
        positionTabBarItem.let {
            when {
                it < TOTAL_TAB_BAR_ITEMS -> {
                    lastTabbarItemPosition = it
                }
                it == TOTAL_TAB_BAR_ITEMS -> {
                    lastTabbarItemPosition = it
                }
                else -> {
                    MenuTabBarFragment.delegateDeepLinkRequestPosition =
                        it - TOTAL_TAB_BAR_ITEMS - 1
                    lastTabbarItemPosition = TOTAL_TAB_BAR_ITEMS
                }
            }
        }
    }

    /**
     * The type match ignores case, and the menu lookup uses id index+1, so the lookup assumes ids
     * follow list positions. When several entries match, the last one wins. The result is null
     * when nothing matches or when that id was never added to the menu.
     */
    private fun findMenuItemByType(type: String): MenuItem? {
        // Attempt to get the item for the given params. If it will be null, will be launched default item.
        var finalMenuItem: MenuItem? = null

        tabbarConfiguration.tabbarItems.forEachIndexed { i , configuration ->
            if (configuration.type.equals(type, true)) {
                finalMenuItem = bottomBar.menu.findItem(i+1)
                if (finalMenuItem.toString() != type){
                    tabbarConfiguration.tabbarItems.forEachIndexed { _ : Int, configuration: TabbarItemConfiguration ->
                        finalMenuItem = bottomBar.menu.findItem(i+1)
                    }
                }
            }
        }

        return finalMenuItem
    }

    /**
     * The return inside the inline forEachIndexed leaves the whole function with the first item
     * whose id matches. Null means no configured item has that id; callers use !!, so an unknown
     * id throws.
     */
    private fun findTabItemById(itemId: Int): Pair<TabbarItem, TabbarItemConfiguration>? {
        tabbarConfiguration.tabbarItems.forEachIndexed { _: Int, configuration: TabbarItemConfiguration ->
            configuration.tabbarId?.let { tabbarId ->
                if (tabbarId == itemId) {
                    Logging.debug(this, configuration.type)
                    val tabBarItem = tabbarItemFactory.getTabBarItem(configuration.type)
                    return Pair(tabBarItem, configuration)
                }
            }
        }
        return null
    }

    /**
     * Unlike findMenuItemByType, this comparison is case-sensitive and the first match wins.
     */
    private fun findTabItemByType(type: String): Pair<TabbarItem, TabbarItemConfiguration>? {
        tabbarConfiguration.tabbarItems.forEachIndexed { _: Int, configuration: TabbarItemConfiguration ->
            if (configuration.type == type) {
                Logging.debug(this, configuration.type)
                val tabBarItem = tabbarItemFactory.getTabBarItem(configuration.type)
                return Pair(tabBarItem, configuration)
            }
        }
        return null
    }

    /**
     * Navigates first, then decides whether to remember the position. It returns whether the item
     * was already checked before this call, and the selection listener passes that value back to
     * the view.
     */
    private  fun onTabItemSelected(item: MenuItem, configuration: TabbarConfiguration): Boolean {
        val (tabBarItem, tabbarItemConfiguration) = findTabItemById(item.itemId)!!
        // Read before navigation, so the save rule for Rätsel and Newsletter uses the login state
        // from the moment of the tap.
        val loggedState = UserPreferences.instance().hasCredentials
        val checked = item.isChecked
        selectedTabType = tabbarItemConfiguration.type
        item.isChecked = true
        NavigationManagerTabbar(this).handleNavigationLogicOnTabbarItem(tabBarItem, tabbarItemConfiguration, item.order, configuration, supportFragmentManager, this, deeplinkMap)

            // The position is remembered only for types TabbarItemType allows, for
            // Rätsel/Newsletter titles when credentials exist, or for the item with id
            // TOTAL_TAB_BAR_ITEMS+1 (id 5 with 4 slots). Any other tab is shown without changing
            // what back and resume return to.
            when {
                TabbarItemType.permissionToSaveTabBarItem(tabbarItemConfiguration.type) -> {
                    saveLastSelectedPosition(tabBarItem, item)
                }
                item.toString().contains(RATSEL_TAB) || item.toString().contains(NEWSLETTER_TAB) -> {
                    if (loggedState){
                        saveLastSelectedPosition(tabBarItem, item)
                    }
                }
                item.itemId == TOTAL_TAB_BAR_ITEMS+1 -> { //need to store 5 position
                    saveLastSelectedPosition(tabBarItem, item)
                }
            }
        return checked
    }

    /**
     * A type that is not configured does nothing. If a menu item exists, it goes through the
     * normal selection rules; otherwise the item is opened with order 0, and the last menu entry
     * is checked as the visible selection.
     */
    @SuppressLint("ResourceType")
    private fun selectTabBarItemByType(type: String) {
        val tabItem = findTabItemByType(type)
        val menuItem = findMenuItemByType(type)
        if (tabItem != null) {
            // A menu item found for the type is launched directly
            if (menuItem != null) {
                handleMenuItemNavigation(menuItem)
            } else {
                // Otherwise the item is opened as part of the menu
                NavigationManagerTabbar(this).handleNavigationLogicOnTabbarItem(tabItem.first, tabItem.second, 0, tabbarConfiguration, supportFragmentManager, this, deeplinkMap)
                val menu = bottomBar.menu
                // Set last chip active
                for (i in 0 until menu.size() - 1) {
                    menu.getItem(i).isChecked = false
                }
                menu.getItem(menu.size() - 1).isChecked = true
            }
        }
    }

    /**
     * The branches are tried in order and only the first true condition runs. For example, when
     * not restoring and no info click happened but KIOSK_SCREEN is current, the first branch
     * matches yet does nothing, and the later branches are skipped. During the first onResume
     * (restoring true, paused false), only the last branch can navigate.
     */
    private fun handleMenuItemNavigation(menuItem: MenuItem) {
        val (tabbarItem, tabbarItemConfiguration) = findTabItemById(menuItem.itemId)!!
        when {
            !restoring && !infoButtonClicked -> { // Do nothing if onCreate only restored the last selection
                if (selectedTabType != KIOSK_SCREEN ) {
                    menuItem.isChecked = true
                    selectedTabType = tabbarItemConfiguration.type
                    NavigationManagerTabbar(this).handleNavigationLogicOnTabbarItem(tabbarItem, tabbarItemConfiguration, menuItem.order, tabbarConfiguration, supportFragmentManager, this, deeplinkMap)
                }
            }
        // Lets an info-button shortcut reselect the kiosk tab even though the first branch refuses
        // to while kiosk is the current type.
        !restoring && tabbarItemConfiguration.type.equals(KIOSK_SCREEN) && infoButtonClicked -> {
            menuItem.isChecked = true
            selectedTabType = tabbarItemConfiguration.type
            NavigationManagerTabbar(this).handleNavigationLogicOnTabbarItem(tabbarItem, tabbarItemConfiguration, menuItem.order, tabbarConfiguration, supportFragmentManager, this, deeplinkMap)
        }

            !paused -> {
                menuItem.isChecked = true
                selectedTabType = tabbarItemConfiguration.type
                NavigationManagerTabbar(this).handleNavigationLogicOnTabbarItem(
                    tabbarItem, tabbarItemConfiguration, menuItem.order, tabbarConfiguration, supportFragmentManager, this, deeplinkMap
                )
            }
        }
    }

    /**
     * Runs on the IO dispatcher from onResume. Extra parameters are added only when a client token
     * is stored in the default preferences. It then validates with the "JWT" type and copies each
     * configured user-data key from the result into userPrefs.
     */
    private suspend fun refreshJWT() {
        var urlStr = ""
        val sharedPref: SharedPreferences =
            PreferenceManager.getDefaultSharedPreferences(Application.getAppContext())

        if (sharedPref.contains(INTERNAL_PARAMETER_CLIENT_TOKEN)) {
            val clientToken = sharedPref.getString(INTERNAL_PARAMETER_CLIENT_TOKEN, "")
            val customerPrefix =
                ContextHolder.getInstance().appResources.getString(R.string.customer_prefix)
            urlStr += String.format(CS_AUTH_INPUT_FIELDS, clientToken, customerPrefix)
        }
        val result = authenticateManager.authenticationProvider.validateUser(
            authenticateApi,
            "",
            "",
            "JWT",
            "",
            urlStr
        )
        // Any exception here, such as a value that is not a String, is swallowed; keys saved
        // before the failing one stay saved.
        try {
            if (result?.userData != null) {
                val userData = appResources.getStringArray(com.velrotor.reader.base.R.array.authenticate_user_data_custom)
                for (key in userData) {
                    if (result.userData!![key] != null) {
                        userPrefs.saveUserData(key, result.userData!![key] as String)
                    }
                }
            }
        } catch (ex: Exception) { }
    }

   /**
    * Makes sure the position is a valid menu index before onResume calls getItem: any position
    * above the slot count goes back to 0. Below the slot count, a remembered sub-entry of the menu
    * is dropped.
    */
   private fun restoreTabBarSelection() {
        when {
            lastTabbarItemPosition < TOTAL_TAB_BAR_ITEMS -> {
                clearLastTypeMenuSelection()
            }

            lastTabbarItemPosition == TOTAL_TAB_BAR_ITEMS -> {
                if (MenuTabBarFragment.lastTypeMenuTabBarElementSelected == null) {
                    clearLastTypeMenuSelection()
                }
            }

            else -> {
                resetLastTabbarPosition()
            }
        }
    }

    /**
     * Any earlier sub-entry of the menu is forgotten first. An order at or past the slot count
     * stores the menu slot. Otherwise a new order is stored only for ModuleContainer or FullScreen
     * items; an unchanged order leaves the position as it is.
     */
    private fun saveLastSelectedPosition(
        tabbarItemFound: TabbarItem?,
        menuItem: MenuItem
    ) {
        MenuTabBarFragment.lastTypeMenuTabBarElementSelected = null

        when {
            menuItem.order >= TOTAL_TAB_BAR_ITEMS -> {
                lastTabbarItemPosition = TOTAL_TAB_BAR_ITEMS
            }

            menuItem.order != lastTabbarItemPosition -> {
                when {
                    tabbarItemFound is TabbarItem.ModuleContainer || tabbarItemFound is TabbarItem.FullScreen -> {
                        lastTabbarItemPosition = menuItem.order
                    }
                    menuItem.order == 4 -> {
                        lastTabbarItemPosition = menuItem.order
                    }
                }
            }
        }

    }

    /**
     * Returns both the bar position and the menu sub-selection to their start state; back handling
     * and restore use this.
     */
    private fun resetLastTabbarPosition() {
        lastTabbarItemPosition = 0
        clearLastTypeMenuSelection()
    }

    /**
     * Selects the first item by id. Whether that triggers onTabItemSelected depends on the
     * listener attached at that moment: none in onCreate, the tab listener after onResume.
     */
    private fun selectKioskTab(bottomBar: BottomNavigationView) {
        bottomBar.selectedItemId = bottomBar.menu.getItem(0).itemId
        selectedTabType = KIOSK_SCREEN
    }

    /**
     * Only the first four configured positions are checked. A loginbuy item, matched ignoring
     * case, is found by id index+1, and its title shows logout when a non-empty password is stored
     * and login otherwise.
     */
    private fun updateLoginLogoutTitle(){
        tabbarConfiguration.tabbarItems.forEachIndexed { index:Int, tabbarItemConfiguration ->
            if (index>=0 && index<4) { //only for the first four positions
                if (tabbarItemConfiguration.type.equals(LOGIN_BUY_SCREEN, true)) {
                    if ((User.getPassword()?.length ?: 0) > 0) {
                        bottomBar.menu.findItem(index+1).title = appResources.getString(com.velrotor.reader.R.string.logout)
                    } else {
                        bottomBar.menu.findItem(index+1).title = appResources.getString(com.velrotor.reader.R.string.login)
                    }
                }
            }
        }
    }

    /**
     * The confirm action posts the logged-out flag, logs out, and then refreshes the login/logout
     * title, so the title reads the credential state after logout. Cancel only closes the dialog.
     */
    private fun showLogoutDialog(context: Context) {
        val builder =
            MaterialAlertDialogBuilder(context, R.style.AlertDialogTheme)
                .setTitle(R.string.sign_out)
                .setMessage(User.getUsername() + " \n\n" + appResources.getString(R.string.sign_out_message))
                .setCancelable(true)
                .setPositiveButton(appResources.getString(R.string.sign_out)) { dialog, _ ->
                    LogoutWatcher.userLoggedOut.postValue(true)
                    authenticateManager.logout(this)
                    updateLoginLogoutTitle()
                    dialog.cancel()
                }
                .setNegativeButton(R.string.cancel) { dialog, _ ->
                    dialog.cancel()
                }
                .setOnDismissListener { }
        builder.create().show()
    }

    /**
     * The same string is used as both the preferences file name and the boolean key. The market
     * URI is built from a string resource with the package name inserted.
     */
    private fun openRateAppMarketIfRequested(rateAppSP: String) {
        val rateAppPrefs = getSharedPreferences(rateAppSP, MODE_PRIVATE)
        val isRequestedToOpenMarketForReview = rateAppPrefs.getBoolean(rateAppSP, false)

        if (isRequestedToOpenMarketForReview) {
            val openMarketIntent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse(getString(R.string.market_details, packageName))
            )
            // Opening Market
            startActivity(openMarketIntent)
            // Clear the request so the market is opened only once
            rateAppPrefs.edit().putBoolean(rateAppSP, false).apply()
        }
    }


    /**
     * Keeps the map for later navigation calls and turns off the next onResume reselection, so the
     * resume step does not replace the deep-linked tab with the remembered one.
     */
    override fun deeplinkNavigateToTabbarItem(type: String, map: Map<String, String>) {
        NavigationManagerTabbar.openMoreMenuItemDirectly = true
        deeplinkMap = map
        selectOnResume = false
        selectTabBarItemByType(type)
    }

    /**
     * The order matters here: the slot count is clamped before populateBottomBar reads it,
     * restoring is set before any navigation, and the listener is cleared so selectKioskTab does
     * not run onTabItemSelected. The bottomBar field must be assigned before selectKioskTab and
     * before the debug deep link below use it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.universe_activity)
        validateTotalTabBarItems()
        this.restoring = true
        moveAudioOverlayAboveBottomBar()
        populateBottomBar(tabbarConfiguration)
        bottomBar =
            findViewById(R.id.bottom_navigation)
        bottomBar.setOnNavigationItemSelectedListener(null)
        selectKioskTab(bottomBar)

        // If the device is a phone enforce portrait mode
        if (!Application.getVR().getBoolean(com.velrotor.reader.R.bool.is_tablet)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        // App RateIt to open market
        openRateAppMarketIfRequested(RATE_APP_SH_PREF)

        // The debug extra opens the "settings" tab with show_konami_menu set to "true".
        val showInfo = intent.extras?.getBoolean("com.velrotor.reader.debug_show_info", false)
        if (showInfo == true) {
            NavigationManagerTabbar.openMoreMenuItemDirectly = true
            deeplinkNavigateToTabbarItem("settings",  mapOf("show_konami_menu" to showInfo.toString()))
        }

        val podcastPrefs = getSharedPreferences(
            "dk.velrotor.podcastModule",
            Context.MODE_PRIVATE
        )
        // The preference is watched as LiveData. When another module sets the flag, it is reset to
        // false before navigating, so the same click does not open the podcasts tab again on the
        // next emission.
        podcastPrefs.booleanLiveData(
                "podcastLinkClicked",
                false
            ).observe(
                this
            ) { active ->
                if (active) {
                    NavigationManagerTabbar.openMoreMenuItemDirectly = true
                    podcastPrefs.edit().putBoolean(
                            "podcastLinkClicked",
                            false
                        )
                        .apply()
                    selectTabBarItemByType("podcasts")
                }
            }

        val youtubePrefs = getSharedPreferences(
            "dk.velrotor.youtubeModule",
            Context.MODE_PRIVATE
        )
        // Same pattern as the podcast flag, opening the youtube tab.
        youtubePrefs.booleanLiveData(
                "youtubeMoreVideos",
                false
            ).observe(this) { clicked ->
                if (clicked) {
                    NavigationManagerTabbar.openMoreMenuItemDirectly = true
                    youtubePrefs.edit()
                        .putBoolean(
                            "youtubeMoreVideos",
                            false
                        ).apply()
                    selectTabBarItemByType("youtube")
                }
            }

        // Replaces the default back behaviour; resumePlannedTabBarItem decides whether to step
        // back through tabs or finish.
        this.onBackPressedDispatcher.addCallback(this) {
            resumePlannedTabBarItem()
        }

        // Bundle.getInt returns 0 when the key is missing, so any extras bundle without this key
        // stores position 0; null comes only when there are no extras at all.
        val tabbarType = intent.extras?.getInt("extra_tab_bar_item") // extract the value of extra_tab_bar_item
        if (tabbarType != null) {
            storeTabBarPosition(tabbarType)
        }
    }

    /**
     * Marks an info click so handleMenuItemNavigation may reselect the kiosk tab until the next
     * onResume. Every configured item with an infoButton is processed. The shortcut type "menu"
     * selects the menu slot; any other type is matched against the items, ignoring case.
     */
    override fun onInfoClicked() {
        infoButtonClicked = true
        tabbarConfiguration.tabbarItems.forEachIndexed { _: Int, tabbarItemConfiguration: TabbarItemConfiguration ->
            if (tabbarItemConfiguration.infoButton != null) { // continue only if InfoButton json is not null
                var type = ""
                try {
                    // A null shortcut becomes the string "null" through toString, so the toast
                    // below appears only for an empty shortcut.
                    type = tabbarItemConfiguration.infoButton?.shortcutToTabbarType.toString()
                } catch (jsonException: JSONException) {
                    Toast.makeText(
                        this,
                        appResources.getString(R.string.log_error_unexpected_exception),
                        Toast.LENGTH_SHORT
                    ).show()
                }
                if (type.isNotEmpty()) {
                    if (type.equals("menu", true)) {
                        bottomBar.selectedItemId = bottomBar.menu.getItem(TOTAL_TAB_BAR_ITEMS).itemId
                    } else {
                        tabbarConfiguration.tabbarItems.forEachIndexed { _: Int, configuration: TabbarItemConfiguration ->
                            if (configuration.type.equals(type, true)){
                                // Example with 4 slots and tabbarId 2: getItem(2) has id 3 when
                                // ids are index+1, and 3 - 1 selects id 2. Ids of
                                // TOTAL_TAB_BAR_ITEMS-1 or more are opened directly with order 0.
                                if (configuration.tabbarId!! < TOTAL_TAB_BAR_ITEMS-1) {
                                    bottomBar.selectedItemId = bottomBar.menu.getItem(configuration.tabbarId!!).itemId-1
                                } else {
                                    val tabbarItem = tabbarItemFactory.getTabBarItem(configuration.type)
                                    NavigationManagerTabbar(this).handleNavigationLogicOnTabbarItem(tabbarItem, configuration,0, tabbarConfiguration, supportFragmentManager, this, deeplinkMap)
                                }
                            }
                        }
                    }
                } else Toast.makeText(
                    this,
                    appResources.getString(R.string.log_error_unexpected_exception),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    override fun onLogoutClicked() {
        showLogoutDialog(this)
    }

    /**
     * The flags change only when the intent has extras; otherwise they keep their previous values
     * and act again. A requested consent dialog first returns the bar to the kiosk tab.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        intent.extras?.let {
            consentDialogRequested = it.getBoolean("showConsentDialog", false)
            openExternalApplicationRequested = it.getBoolean("openExternalApplication", false)
            externalApplicationId = it.getString("externalApplicationId", ContextHolder.getInstance().appResources.getString(R.string.app_switch_app_id))
        }
        if (consentDialogRequested) {
            selectKioskTab(bottomBar)
            showConsentDialog()
        }
        if (openExternalApplicationRequested) {
            externalApplicationId?.let { ApplicationUtility.openExternalApplication(this, it) }
        }
    }

   /**
    * The keyboard is hidden before the activity loses focus.
    */
   override fun onPause() {
        super.onPause()
        hideKeyboard()
        paused = true
    }

    /**
     * restoreTabBarSelection runs first so getItem receives a valid index. The flags are cleared
     * only after the reselection, so that call still sees the restore state. The tab listener is
     * attached last, so the programmatic selection above does not go through onTabItemSelected.
     */
    override fun onResume() {
       super.onResume()
        restoreTabBarSelection()
        val menuItemCurrentSelected = bottomBar.menu.getItem(lastTabbarItemPosition)

        // After a deeplink navigation the last selected item is not reselected once
        if (selectOnResume) {
            if (selectedTabType == "debug") {
                // Returning here also skips the notifications, the flag resets and the listener
                // attach below.
                return
            }
            when (selectedTabType) {
                "bookmarks" -> {
                }
                else -> {
                    handleMenuItemNavigation(menuItemCurrentSelected)
                }
            }
        } else {
            selectOnResume = true
        }
        showPushNotification()
        showPullNotification(this)
        showAutoDeleteSuggestionMessage(this, navigator)

        updateLoginLogoutTitle()

        moveAudioOverlayAboveBottomBar()
        restoring = false
        infoButtonClicked = false
        paused = false
        bottomBar.setOnNavigationItemSelectedListener {
                item -> onTabItemSelected(item, tabbarConfiguration)
        }
        hideKeyboard()

        //for oauth registration JWT
        if (ContextHolder.getInstance().appResources.getString(R.string.flavor_name) == "ommain" && NetworksUtility.isNetworkAvailable()) {
            // Only the "ommain" flavor refreshes, and only while the network is available; the
            // refresh runs off the main thread.
            lifecycleScope.launch(Dispatchers.IO) {
                refreshJWT()
            }
        }
    }

    /**
     * Back handling: at position 0 the activity finishes; below the slot count the position goes
     * to 0; at the menu slot, a remembered sub-entry is dropped first and the position goes to 0
     * only on the next back. Example with 4 slots at position 2: one back shows tab 0, and a
     * second back finishes.
     */
    fun resumePlannedTabBarItem() {
        try {
            when {
                /*Checking lastTabbarItemPosition to properly handle back button*/
                lastTabbarItemPosition == 0 -> {
                    finish()
                }

                lastTabbarItemPosition < TOTAL_TAB_BAR_ITEMS -> {
                    resetLastTabbarPosition()
                }

                lastTabbarItemPosition == TOTAL_TAB_BAR_ITEMS -> {
                    if (MenuTabBarFragment.lastTypeMenuTabBarElementSelected != null) {
                        clearLastTypeMenuSelection()
                    } else {
                        resetLastTabbarPosition()
                    }
                }

                else -> {
                    resetLastTabbarPosition()
                }
            }
        } catch (e: Exception) {
            resetLastTabbarPosition()
            Logging.debug(logTag, "Error on resumePlannedTabBarItem")
        } finally {
            // Runs in every case, including after finish() and after an error, and reselects the
            // resulting position.
            handleMenuItemNavigation(bottomBar.menu.getItem(lastTabbarItemPosition))
        }
    }

    /**
     * The dialog class name comes from a string resource and is created through its static
     * newInstance by reflection; it is shown only if no fragment with this tag exists, and any
     * failure is only printed. The event subscription is made on every call, even when the dialog
     * is already showing.
     */
    fun showConsentDialog() {
        if (supportFragmentManager
                .findFragmentByTag("GDPR3ConsentDialog") == null
        ) {
            try {
                val gdpr3ConsentClassName = appResources.getString(R.string.consent_dialog_class)
                val loadedClass = classLoader.loadClass(gdpr3ConsentClassName)
                val gdpr3ConsentDialog = loadedClass.getMethod("newInstance").invoke(null)
                (gdpr3ConsentDialog as GDPR3ConsentDialog).show(
                    supportFragmentManager,
                    "GDPR3ConsentDialog"
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Events are tied to the activity lifecycle and delayed by 100 ms. On FinishedFlow,
        // tracking is enabled only when allowed, while the dialog texts, the consent groups and
        // links, the seen flag and the date are always stored.
        getViewModel(Consent3SharedViewModel::class.java)
            .eventStream
            .compose(bindToLifecycle())
            .delay(100, TimeUnit.MILLISECONDS)
            .subscribe { viewModelEvents ->
                if (viewModelEvents is Consent3SharedViewModel.ViewModelEvents.FinishedFlow) {
                    if (viewModelEvents.allowTracking) {
                        TrackingUtilities.trackScreenOpening("Splash")
                        appPrefs.trackingEnabled = true
                    }

                    // Store the texts shown in the consent dialog
                    ConsentPreferences.instance()
                        .consentDialogText = appResources.getString(R.string.consent_main_text) +
                            appResources.getString(R.string.consent_headline) +
                            appResources.getString(R.string.consent_necessary) +
                            appResources.getString(R.string.consent_selected) +
                            appResources.getString(R.string.consent_all) +
                            appResources.getString(R.string.consent_group_necessary_name) +
                            appResources
                                .getString(R.string.consent_group_necessary_description) +
                            appResources.getString(R.string.consent_group_tracking_name) +
                            appResources
                                .getString(R.string.consent_group_tracking_description) +
                            appResources.getString(R.string.consent_group_targeting_name) +
                            appResources
                                .getString(R.string.consent_group_targeting_description)

                    // The JSON arrays are stored as strings, or as null when the config lacks
                    // them.
                    val groups = AppConfig.getConfig().settings.optJSONArray("consent_groups")
                    if (groups != null) {
                        ConsentPreferences.instance().consentGroupData =
                            groups.toString()
                    } else {
                        ConsentPreferences.instance().consentGroupData =
                            null
                    }
                    val links = AppConfig.getConfig().settings.optJSONArray("consent_links")
                    if (links != null) {
                        ConsentPreferences.instance().consentLinkData =
                            links.toString()
                    } else {
                        ConsentPreferences.instance().consentLinkData =
                            null
                    }
                    appPrefs.haveSeenGDPRDialog = true
                    val today = Calendar.getInstance().time
                    val df = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
                    // The date uses dd/MM/yyyy with the device's default locale.
                    ConsentPreferences.instance().consentDateShown = df.format(today)
                }
            }
    }

    private fun clearLastTypeMenuSelection() {
        //clean last valid selected tabbar item
        MenuTabBarFragment.lastTypeMenuTabBarElementSelected = null
    }
}
