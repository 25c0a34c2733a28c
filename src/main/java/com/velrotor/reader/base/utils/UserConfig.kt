/*
 * Links the downloaded app configuration with the per-tab region choice kept in reader
 * preferences. Kiosk tabs are the tab bar items of type KIOSK, re-read from AppConfig on every
 * call. A tab's selected region is stored under a key made of SELECTED_REGION_ID plus its tabbar
 * id. selectedRegion combines both to resolve a kiosk's active region, from which the titles and
 * the external-buy setting are read.
 */
package com.velrotor.reader.base.utils

import com.velrotor.reader.base.model.json.configuration.ExposeExternalBuyConfiguration
import com.velrotor.reader.base.model.json.configuration.RegionItemConfiguration
import com.velrotor.reader.base.model.json.configuration.TabbarItemConfiguration
import com.velrotor.reader.base.modules.types.TabbarItemType
import com.velrotor.reader.base.preferences.ReaderPreferenceUtilities
import com.velrotor.reader.base.preferences.ReaderPreferences

/**
 * The user's choices within the app's configuration: the region selected in each kiosk tab (by
 * tab bar id), and the titles ("customer/title") these regions give.
 */
object UserConfig {

    /** Region id of a tab where none is selected yet; it matches no region. */
    private const val NO_REGION = -1

    /**
     * Returns NO_REGION when nothing has been saved for this tab, which makes selectedRegion fall
     * back to the first region.
     */
    fun getSelectedRegion(tabbarId: String): Int =
        ReaderPreferenceUtilities.getPreferencesInt(ReaderPreferences.SELECTED_REGION_ID + tabbarId, NO_REGION)

    fun saveSelectedRegion(regionId: Int, tabbarId: String) {
        ReaderPreferenceUtilities.applyPreferenceValue(ReaderPreferences.SELECTED_REGION_ID + tabbarId, regionId)
    }

    /**
     * The kiosk tab whose titles the app offers outside the kiosk (the first kiosk tab), or null
     * when the configuration has none.
     */
    fun getSelectedKiosk(): TabbarItemConfiguration? = kiosks().firstOrNull()

    /**
     * The titles of the kiosk's selected region (its first region while none is selected).
     */
    fun getTitles(kiosk: TabbarItemConfiguration?): Array<String> =
        selectedRegion(kiosk)?.listOfTitles?.toTypedArray() ?: emptyArray()

    fun getExposeExternalBuyFromSelectedRegion(kiosk: TabbarItemConfiguration?): ExposeExternalBuyConfiguration? =
        selectedRegion(kiosk)?.exposeExternalBuy

    /**
     * Same result as getTitles(getSelectedKiosk()), since both take the first kiosk tab.
     */
    fun getTitlesFromFirstKiosk(): Array<String> = getTitles(kiosks().firstOrNull())

    /**
     * The titles of every region of every kiosk tab, each once.
     */
    fun getAllTitles(): Array<String> =
        kiosks().flatMap { kiosk -> kiosk.region.orEmpty().flatMap { it.listOfTitles.orEmpty() } }
            .distinct()
            .toTypedArray()

    /**
     * getAllTitles walks every tab in this list, in tab order, and keeps only the first occurrence
     * of each title.
     */
    private fun kiosks(): List<TabbarItemConfiguration> =
        AppConfig.getConfig().tabbarConfiguration.tabbarItems.filter { it.type == TabbarItemType.KIOSK }

    private fun selectedRegion(kiosk: TabbarItemConfiguration?): RegionItemConfiguration? {
        // A null kiosk, or one without a region list, yields null, so callers return an empty
        // array or null.
        val regions = kiosk?.region ?: return null
        val selectedId = getSelectedRegion("${kiosk.tabbarId}")
        // Example: with regions 4 and 7, a saved id of 9, or none saved, resolves to region 4; a
        // saved id of 7 resolves to region 7.
        return regions.find { it.id == selectedId } ?: regions.firstOrNull()
    }
}
