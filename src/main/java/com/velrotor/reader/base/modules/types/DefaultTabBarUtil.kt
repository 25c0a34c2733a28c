/*
 * Fills in a default title and icon for the tab bar configuration passed to the constructor,
 * changing that same object. checkTabBar picks a pair of string resources by tab type and passes
 * them to the helper, which fills each field only while it is null. If a lookup fails, the error
 * is logged and that field stays null, and the other field is still tried. The icon is also read
 * with getString, so tabbarIcon ends up holding resource text, not a drawable id. Tab types are
 * lowercase strings such as "youtube", so they differ from the VLModule type strings.
 */
package com.velrotor.reader.base.modules.types

import android.util.Log

import com.velrotor.reader.base.AppResources
import com.velrotor.reader.base.R
import com.velrotor.reader.base.model.json.configuration.TabbarItemConfiguration

/**
 * Fills in the default title and icon of a tab bar item whose type has defaults.
 */
class DefaultTabBarUtil(val appResources: AppResources, val tabbarItemConfiguration: TabbarItemConfiguration){

    /**
     * Log tag for failed default-title and default-icon lookups.
     */
    private val TAG = DefaultTabBarUtil::class.java.simpleName

    /**
     * Every caller passes the constructor's own tabbarItemConfiguration, so the log messages can
     * read the type from the field.
     */
    private fun checkTabBarItemDefaultValues(moduleItemConfiguration: TabbarItemConfiguration, defaultTabbarTitle: Int, defaultTabbarIcon: Int): TabbarItemConfiguration {
        if (moduleItemConfiguration.tabbarTitle == null &&
                defaultTabbarTitle != 0) {
            // Each field has its own try block, so a failed title lookup does not stop the icon
            // from being filled, and the other way round.
            try {
                moduleItemConfiguration.tabbarTitle = appResources.getString(defaultTabbarTitle)
            } catch (e: Exception) {
                Log.e(TAG, "checkTabBarItemDefaultValues: Error on getting the default title for the type " + tabbarItemConfiguration.type)
            }
        }

        // The same rules apply as for the title: only a null icon is replaced, and a resource id
        // of 0 is skipped.
        if (moduleItemConfiguration.tabbarIcon == null &&
                defaultTabbarIcon != 0) {
            try {
                moduleItemConfiguration.tabbarIcon = appResources.getString(defaultTabbarIcon)
            } catch (e: Exception) {
                Log.e(TAG, "checkTabBarItemDefaultValues: Error on getting the default icon for the type " + tabbarItemConfiguration.type)
            }

        }

        return moduleItemConfiguration
    }

    fun checkTabBar (): TabbarItemConfiguration {
        // All fifteen TabbarItemType constants have a branch; any other type string goes to the
        // final return unchanged.
        when (tabbarItemConfiguration.type) {
            TabbarItemType.MY_DOWNLOADS -> return checkTabBarItemDefaultValues(tabbarItemConfiguration, R.string.my_downloads_default_title, R.string.my_downloads_default_icon)
            TabbarItemType.YOUTUBE -> return checkTabBarItemDefaultValues(tabbarItemConfiguration, R.string.youtube_default_title, R.string.youtube_default_icon)
            TabbarItemType.HELPVIEW -> return checkTabBarItemDefaultValues(tabbarItemConfiguration, R.string.helpview_default_title, R.string.helpview_default_icon)
            TabbarItemType.DEMO -> return checkTabBarItemDefaultValues(tabbarItemConfiguration, R.string.demo_default_title, R.string.demo_default_icon)
            TabbarItemType.DEBUG -> return checkTabBarItemDefaultValues(tabbarItemConfiguration, R.string.debug_default_title, R.string.debug_default_icon)
            TabbarItemType.KIOSK -> return checkTabBarItemDefaultValues(tabbarItemConfiguration, R.string.kiosk_default_title, R.string.kiosk_default_icon)
            TabbarItemType.INFOVIEW -> return checkTabBarItemDefaultValues(tabbarItemConfiguration, R.string.infoview_default_title, R.string.infoview_default_icon)
            // The title uses the module resource podcast_default_title, while the icon uses
            // podcasts_default_icon.
            TabbarItemType.PODCASTS -> return checkTabBarItemDefaultValues(tabbarItemConfiguration, R.string.podcast_default_title, R.string.podcasts_default_icon)
            TabbarItemType.LIVE_FEED -> return checkTabBarItemDefaultValues(tabbarItemConfiguration, R.string.live_feed_default_title, R.string.live_feed_default_icon)
            TabbarItemType.WEB_VIEW -> return checkTabBarItemDefaultValues(tabbarItemConfiguration, R.string.web_view_default_title, R.string.web_view_default_icon)
            TabbarItemType.APP_SWITCH -> return checkTabBarItemDefaultValues(tabbarItemConfiguration, R.string.app_switch_default_title, R.string.app_switch_default_icon)
            TabbarItemType.SETTINGS -> return checkTabBarItemDefaultValues(tabbarItemConfiguration, R.string.settings_default_title, R.string.settings_default_icon)
            TabbarItemType.CONSENT_DIALOG -> return checkTabBarItemDefaultValues(tabbarItemConfiguration, R.string.consent_dialog_default_title, R.string.consent_dialog_default_icon)
            TabbarItemType.LOGINBUY -> return checkTabBarItemDefaultValues(tabbarItemConfiguration, R.string.loginbuy_default_title, R.string.loginbuy_default_icon)
            TabbarItemType.BOOKMARKS -> return checkTabBarItemDefaultValues(tabbarItemConfiguration, R.string.bookmarks_default_title, R.string.bookmarks_default_icon)
        }

        // Types with no defaults get the configuration back with no changes.
        return tabbarItemConfiguration
    }
}
