/*
 * Routes a tab bar click to its effect according to the TabbarItem subtype: module containers
 * place a fragment in R.id.module_container, full-screen items start an activity, and external
 * items fire an intent or trigger logout. Each fragment replacement is tagged with the item's
 * toString(), so a fragment already registered under that tag is reused instead of the newly built
 * one. A menuItemOrder equal to UniverseActivity.TOTAL_TAB_BAR_ITEMS shows MenuTabBarFragment in
 * place of the item, unless the companion flag openMoreMenuItemDirectly asks once for the item's
 * own fragment. Logout is handed to the Navigation callback given at construction.
 */
package dk.velrotor.news_modules.tabbar

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.google.android.material.transition.MaterialFade
import com.google.android.material.transition.MaterialFadeThrough
import com.velrotor.reader.base.model.json.configuration.TabbarConfiguration
import com.velrotor.reader.base.model.json.configuration.TabbarItemConfiguration
import com.velrotor.reader.base.modules.TabbarItem
import com.velrotor.reader.base.preferences.UserPreferences
import com.velrotor.reader.base.utils.User
import dk.velrotor.news_modules.MenuTabBarFragment
import dk.velrotor.news_modules.R
import dk.velrotor.news_modules.UniverseActivity

/**
 * interaction receives onLogoutClicked when an external login item is clicked while a password is
 * stored.
 */
class NavigationManagerTabbar(private val interaction: Navigation) {
    /**
     * A new MaterialFade is returned on each call, so no two fragments share one transition
     * instance.
     */
    @Synchronized
    private fun createFadeTransition(): MaterialFade {
        MaterialFadeThrough()
        return MaterialFade().apply {
            // Targets restrict the fade to the views with these ids; views not listed are not
            // animated by it.
            addTarget(R.id.my_downloads_recycler_view)
            addTarget(R.id.live_feed_view_pager)
            addTarget(R.id.base_module_recycler_view)
            addTarget(R.id.rv_menu_tabbar)
            addTarget(R.id.audio_universe_recycler_view)
            addTarget(R.id.bookmarks_recycler_view)
        }
    }

    /**
     * Dispatch is by is-checks in the order ModuleContainer, FullScreen, External; an item of any
     * other subtype does nothing. Synchronized on the manager, so concurrent calls run one at a
     * time.
     */
    @Synchronized
    fun handleNavigationLogicOnTabbarItem(
        tabbarItemfound: TabbarItem,
        tabbarItemConfiguration: TabbarItemConfiguration,
        menuItemOrder: Int,
        configuration: TabbarConfiguration,
        supportFragmentManager: FragmentManager,
        context: Context,
        deeplinkMap: Map<String, String>
    ) {
        if (tabbarItemfound is TabbarItem.ModuleContainer) {
            // The item's fragment is created before the saved-fragment lookup, so it is built even
            // when the saved one is reused and this one is discarded.
            val fragment: Fragment =
                tabbarItemfound.handleUniverseClick(tabbarItemConfiguration, deeplinkMap)
            fragment.enterTransition = createFadeTransition()
            // Looks up the same tag that every replace below uses; a match means this tab was
            // shown before and is still held by the FragmentManager.
            val savedFragment = supportFragmentManager.findFragmentByTag(
                tabbarItemfound.toString()
            )
            // Reuse path: the existing instance goes back into module_container, and the menu
            // check and the openMoreMenuItemDirectly reset below are skipped.
            savedFragment?.let {
                supportFragmentManager.beginTransaction()
                    .replace(
                        R.id.module_container,
                        it,
                        tabbarItemfound.toString()
                    )
                    .commit()
            } ?: run<Unit> {
                // Example: with TOTAL_TAB_BAR_ITEMS = 5 and menuItemOrder 5, the menu appears
                // unless the flag is set; order 3, or order 5 with the flag set, shows the item's
                // fragment.
                if (menuItemOrder == UniverseActivity.TOTAL_TAB_BAR_ITEMS && !openMoreMenuItemDirectly) {
                    // When the last menu element picked was of type "bookmarks", no transaction
                    // happens and module_container keeps its current fragment.
                    if (MenuTabBarFragment.lastTypeMenuTabBarElementSelected?.type != "bookmarks") {
                        val menuFragment = MenuTabBarFragment.newInstance(configuration, deeplinkMap)
                        menuFragment.enterTransition = createFadeTransition()
                        supportFragmentManager.beginTransaction()
                            .replace(
                                R.id.module_container,
                                menuFragment,
                                tabbarItemfound.toString()
                            )
                            .commit()
                    }
                } else {
                    // Cleared whenever this branch runs, so a set flag affects only the next
                    // new-fragment click.
                    openMoreMenuItemDirectly = false
                    supportFragmentManager.beginTransaction()
                        .replace(
                            R.id.module_container,
                            fragment,
                            tabbarItemfound.toString()
                        )
                        .commit()
                }
            }
        } else if (tabbarItemfound is TabbarItem.FullScreen) {
            // Full-screen and external items in the menu slot also just show MenuTabBarFragment,
            // without the bookmarks check or the fade transition.
            if (menuItemOrder == UniverseActivity.TOTAL_TAB_BAR_ITEMS) {
                val menuFragment = MenuTabBarFragment.newInstance(configuration, deeplinkMap)
                supportFragmentManager.beginTransaction()
                    .replace(
                        R.id.module_container,
                        menuFragment,
                        tabbarItemfound.toString()
                    )
                    .commit()
            } else {
                // handleFullScreenClick supplies the activity class for an explicit intent on the
                // caller's context.
                val intent = Intent(
                    context, tabbarItemfound.handleFullScreenClick(
                        tabbarItemConfiguration
                    )
                )
                // The login item is opened without the buy option
                if (tabbarItemConfiguration.type == BAR_TITLE_LOGIN) {
                    intent.putExtra(
                        SUPPORTS_BUY,
                        false
                    )
                }
                context.startActivity(intent)
            }
        } else if (tabbarItemfound is TabbarItem.External) {
            if (menuItemOrder == UniverseActivity.TOTAL_TAB_BAR_ITEMS) {
                val menuFragment = MenuTabBarFragment.newInstance(configuration, deeplinkMap)
                supportFragmentManager.beginTransaction()
                    .replace(
                        R.id.module_container,
                        menuFragment,
                        tabbarItemfound.toString()
                    )
                    .commit()
            } else {
                // A stored password from User or, failing that, from UserPreferences turns the
                // login item into logout; a null password counts as length 0. The return skips
                // building any intent.
                if (tabbarItemConfiguration.type == BAR_TITLE_LOGIN && (User.getPassword()?.length ?: 0) > 0){
                    interaction.onLogoutClicked()
                    return
                } else if(tabbarItemConfiguration.type == BAR_TITLE_LOGIN && (UserPreferences.instance()?.password?.length ?: 0) > 0) {
                    interaction.onLogoutClicked()
                    return
                }
                // Only reached for non-login items or when neither password source holds a value.
                val intent = tabbarItemfound.handleExternalClick(
                    tabbarItemConfiguration
                )
                // A null data or scheme compares unequal. Only intents whose selector (or the intent
                // itself when it has no selector) carries an exactly lowercase "mailto" scheme get the chooser.
                if ((intent.selector ?: intent).data?.scheme.equals("mailto", ignoreCase = false)) {
                    // An ActivityNotFoundException from starting the chooser becomes a short toast
                    // instead of propagating.
                    try {
                        context.startActivity(Intent.createChooser(intent, "Send mail"))
                    } catch (ex: ActivityNotFoundException) {
                        Toast.makeText(
                            context, "There are no email applications installed.",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                } else {
                    context.startActivity(
                        intent
                    )
                }
            }
        }
    }

    /**
     * Implemented by the host; onLogoutClicked is its only member and is called only from the
     * External branch.
     */
    interface Navigation {
        fun onLogoutClicked()
    }

    companion object {
        /**
         * Compared with tabbarItemConfiguration.type for both the FullScreen extra and the
         * External logout check.
         */
        const val BAR_TITLE_LOGIN = "loginbuy"
        /**
         * Extra key set to false on full-screen login intents.
         */
        const val SUPPORTS_BUY = "com.velrotor.areader.kiosk.supports_buy"
        /**
         * Public and shared by all instances; this class only clears it, never sets it.
         */
        var openMoreMenuItemDirectly = false
    }
}
