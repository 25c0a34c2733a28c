package com.velrotor.reader.base.network

import android.app.Application

import com.velrotor.reader.base.AppResources
import com.velrotor.reader.base.ContextHolder
import com.velrotor.reader.base.R
import com.velrotor.reader.base.database.DatabaseHelper
import com.velrotor.reader.base.utils.VolatileResources

import okhttp3.mockwebserver.MockWebServer

import org.robolectric.RuntimeEnvironment

/**
 * Sets up what the network classes take from the application for a Robolectric test: the
 * context holder and resources, with the content server's base URL pointing at [server].
 */
object NetworkTestSetup {

    fun appResourcesFor(server: MockWebServer): AppResources {
        val application: Application = RuntimeEnvironment.getApplication()
        val volatileResources = VolatileResources(application)
        volatileResources.setString(R.string.content_server_base_url, server.url("/").toString())
        val appResources = AppResources(application, volatileResources)
        ContextHolder(application, appResources)
        // Each test has a new application and database file; drop the helper of an earlier test.
        DatabaseHelper::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        return appResources
    }
}
