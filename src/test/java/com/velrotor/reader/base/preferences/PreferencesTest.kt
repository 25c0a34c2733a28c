package com.velrotor.reader.base.preferences

import android.app.Application
import android.content.Context

import com.velrotor.reader.base.AppResources
import com.velrotor.reader.base.ContextHolder
import com.velrotor.reader.base.utils.VolatileResources

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PreferencesTest {

    private lateinit var application: Application

    @Before
    fun setUp() {
        application = RuntimeEnvironment.getApplication()
        ContextHolder(application, AppResources(application, VolatileResources(application)))
    }

    @Test
    fun userPreferencesKeepCredentialsAcrossInstances() {
        assertFalse(UserPreferences.instance().hasCredentials)
        UserPreferences.instance().apply {
            username = "anna"
            password = "secret"
            saveUserData("access_token", "token-1")
        }

        val again = UserPreferences.instance()
        assertEquals("anna", again.username)
        assertEquals("token-1", again.getUserDataValue("access_token"))
        assertTrue(again.hasCredentials)
        assertEquals(again.deviceId, UserPreferences.instance().deviceId)

        again.clearCredentials()
        assertNull(UserPreferences.instance().username)
        assertFalse(UserPreferences.instance().hasCredentials)
    }

    @Test
    fun appPrefsKeepValuesInTheSettingsStore() {
        assertTrue(AppPrefs.instance().isFirstTimeLaunch)
        AppPrefs.instance().isFirstTimeLaunch = false
        AppPrefs.instance().trackingEnabled = true
        AppPrefs.instance().lastAppCodeVersionInstalled = 42

        assertFalse(AppPrefs.instance().isFirstTimeLaunch)
        assertTrue(AppPrefs.instance().trackingEnabled)
        assertEquals(42, AppPrefs.instance().lastAppCodeVersionInstalled)
        // the settings screen changes the mobile-network choice in the same store
        application.getSharedPreferences(ReaderPreferences.APP_PREFERENCES_NAME, Context.MODE_PRIVATE)
            .edit().putBoolean(ReaderPreferences.DOWNLOAD_ON_MOBILE_NETWORK, true).commit()
        assertTrue(AppPrefs.instance().downloadOnMobileNetwork)
    }
}
