package com.velrotor.reader.base.utils

import android.app.Application

import com.velrotor.reader.base.AppResources
import com.velrotor.reader.base.ContextHolder
import com.velrotor.reader.base.preferences.ReaderPreferenceUtilities
import com.velrotor.reader.base.preferences.ReaderPreferences

import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer

import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppConfigTest {

    private val server = MockWebServer()

    @Before
    fun setUp() {
        val application = RuntimeEnvironment.getApplication()
        ContextHolder(application, AppResources(application, VolatileResources(application)))
        // the configuration is kept for the process: start from none
        AppConfig::class.java.getDeclaredField("config").apply { isAccessible = true }.set(null, null)
        server.start()
    }

    @After
    fun tearDown() {
        server.shutdown()
    }

    @Test
    fun configurationGivesTabsSettingsAndSelectedRegionTitles() {
        server.enqueue(MockResponse().setBody(CONFIGURATION))
        ReaderPreferenceUtilities.setPreferenceValue(ReaderPreferences.CONFIGURATION, server.url("/app-config.json").toString())

        val config = AppConfig.getConfig()

        assertEquals("/app-config.json", server.takeRequest().path)
        assertEquals(listOf("kiosk", "bookmarks", "kiosk"), config.tabbarConfiguration.tabbarItems.map { it.type })
        assertEquals(listOf(3, 9), config.getNavigation().getItems("kiosk").map { it.getInt("tabbar_id") })
        assertEquals("#AA0000", config.settings.optJSONObject("category_colors")?.optString("Sport"))
        // no region chosen yet: the first one; then the saved one
        assertArrayEquals(arrayOf("acme/north"), UserConfig.getTitles(UserConfig.getSelectedKiosk()))
        UserConfig.saveSelectedRegion(2, "3")
        assertArrayEquals(arrayOf("acme/south", "acme/extra"), UserConfig.getTitles(UserConfig.getSelectedKiosk()))
        assertArrayEquals(arrayOf("acme/north", "acme/south", "acme/extra", "other/city"), UserConfig.getAllTitles())
    }

    private companion object {
        const val CONFIGURATION = """
            {
              "settings": {"category_colors": {"Sport": "#AA0000"}},
              "navigation": {"items": [{"tabbar": [
                {"type": "kiosk", "tabbar_id": 3, "tabbar_title": "Paper", "regions": [
                  {"id": 1, "title": "North", "titles": ["acme/north"]},
                  {"id": 2, "title": "South", "titles": ["acme/south", "acme/extra"]}
                ], "pages": [{"title": "Today", "modules": [{"type": "VLModuleNewestIssue"}]}]},
                {"type": "bookmarks", "tabbar_id": 5},
                {"type": "kiosk", "tabbar_id": 9, "regions": [{"id": 4, "titles": ["other/city", "acme/north"]}]}
              ]}]}
            }"""
    }
}
