/*
 * Fills in a missing module title with a string resource chosen by module type, in one of two
 * ways. checkModule changes the given configuration in place and returns that same object, so the
 * caller's reference shows the new title. checkModuleTitle works only on strings and gives back a
 * title for a kiosk tab. Both keep any title that is already set and leave types they do not know
 * alone. Both cover the same fourteen module types; section, newest issue, DFP, spacer and app
 * switch get no default.
 */
package com.velrotor.reader.base.modules.types

import com.velrotor.reader.base.AppResources
import com.velrotor.reader.base.R
import com.velrotor.reader.base.model.json.modules.ModuleItemConfiguration

/**
 * appResources resolves the default-title resource ids into text.
 */
class DefaultModuleUtil(val appResources: AppResources){

    /**
     * Only a null title counts as missing. A resource id of 0 is skipped because Android never
     * uses 0 as a valid resource id.
     */
    private fun checkModuleDefaultValues(moduleItemConfiguration: ModuleItemConfiguration, defaultTitle: Int): ModuleItemConfiguration {
        if (moduleItemConfiguration.moduleTitle == null &&
            defaultTitle != 0){
            moduleItemConfiguration.moduleTitle = appResources.getString(defaultTitle)
        }

        return moduleItemConfiguration
    }

    /**
     * type is compared with the VLModuleTypes string constants by exact equality. For example,
     * "VLModuleSearch" with a null moduleTitle gets the search_default_title text, while
     * "VLModuleSpacer" reaches the final return unchanged.
     */
    fun checkModule(moduleItemConfiguration: ModuleItemConfiguration): ModuleItemConfiguration {
        when (moduleItemConfiguration.type) {
            VLModuleTypes.PUBLICATION -> return checkModuleDefaultValues(moduleItemConfiguration, R.string.publication_default_title)
            VLModuleTypes.ARCHIVE_TEASER -> return checkModuleDefaultValues(moduleItemConfiguration, R.string.archive_teaser_default_title)
            VLModuleTypes.LIVE_FEED -> return checkModuleDefaultValues(moduleItemConfiguration, R.string.live_feed_default_title)
            VLModuleTypes.YOUTUBE -> return checkModuleDefaultValues(moduleItemConfiguration, R.string.youtube_default_title)
            VLModuleTypes.BOOKMARKS -> return checkModuleDefaultValues(moduleItemConfiguration, R.string.bookmarks_default_title)
            VLModuleTypes.ARCHIVE -> return checkModuleDefaultValues(moduleItemConfiguration, R.string.archive_default_title)
            VLModuleTypes.PODCAST -> return checkModuleDefaultValues(moduleItemConfiguration, R.string.podcast_default_title)
            VLModuleTypes.ARTICLE_TEASER -> return checkModuleDefaultValues(moduleItemConfiguration, R.string.article_teaser_default_title)
            VLModuleTypes.SEARCH -> return checkModuleDefaultValues(moduleItemConfiguration, R.string.search_default_title)
            VLModuleTypes.DEMO -> return checkModuleDefaultValues(moduleItemConfiguration, R.string.demo_default_title)
            VLModuleTypes.NARRATED_ARTICLE -> return checkModuleDefaultValues(moduleItemConfiguration, R.string.narrated_article_default_title)
            VLModuleTypes.WEB_VIEW -> return checkModuleDefaultValues(moduleItemConfiguration, R.string.web_view_default_title)
            VLModuleTypes.MY_DOWNLOADS -> return checkModuleDefaultValues(moduleItemConfiguration, R.string.my_downloads_default_title)
            VLModuleTypes.MOBILE_EDITION -> return checkModuleDefaultValues(moduleItemConfiguration, R.string.mobile_edition_default_title)
        }

        // Types with no default title, including custom module types, are returned untouched.
        return moduleItemConfiguration
    }

    /**
     * Returns the current title unless it is null and the type has a default. For example,
     * (VLModulePodCast, null) gives the podcast default text, (VLModulePodCast, "Audio") gives
     * "Audio", and (null, null) or an unknown type with a null title gives null.
     */
    fun checkModuleTitle (typeTabKioskSelected: String?, currentTabTitleKiosk: String?): String? {
        // A local copy lets the when branches assign to it; it stays null when the type has no
        // mapping.
        var currentTabTitleKioskTemp = currentTabTitleKiosk

        if (typeTabKioskSelected != null && currentTabTitleKioskTemp == null ) {
            when (typeTabKioskSelected) {
                VLModuleTypes.PUBLICATION -> currentTabTitleKioskTemp = appResources.getString(R.string.publication_default_title)
                VLModuleTypes.ARCHIVE_TEASER -> currentTabTitleKioskTemp = appResources.getString(R.string.archive_teaser_default_title)
                VLModuleTypes.LIVE_FEED -> currentTabTitleKioskTemp = appResources.getString(R.string.live_feed_default_title)
                VLModuleTypes.YOUTUBE -> currentTabTitleKioskTemp = appResources.getString(R.string.youtube_default_title)
                VLModuleTypes.BOOKMARKS -> currentTabTitleKioskTemp = appResources.getString(R.string.bookmarks_default_title)
                VLModuleTypes.ARCHIVE -> currentTabTitleKioskTemp = appResources.getString(R.string.archive_default_title)
                VLModuleTypes.PODCAST -> currentTabTitleKioskTemp = appResources.getString(R.string.podcast_default_title)
                VLModuleTypes.ARTICLE_TEASER -> currentTabTitleKioskTemp = appResources.getString(R.string.article_teaser_default_title)
                VLModuleTypes.SEARCH -> currentTabTitleKioskTemp = appResources.getString(R.string.search_default_title)
                VLModuleTypes.DEMO -> currentTabTitleKioskTemp = appResources.getString(R.string.demo_default_title)
                VLModuleTypes.NARRATED_ARTICLE -> currentTabTitleKioskTemp = appResources.getString(R.string.narrated_article_default_title)
                VLModuleTypes.WEB_VIEW -> currentTabTitleKioskTemp = appResources.getString(R.string.web_view_default_title)
                VLModuleTypes.MY_DOWNLOADS -> currentTabTitleKioskTemp = appResources.getString(R.string.my_downloads_default_title)
                VLModuleTypes.MOBILE_EDITION -> currentTabTitleKioskTemp = appResources.getString(R.string.mobile_edition_default_title)
            }
        }

        return currentTabTitleKioskTemp
    }
}
