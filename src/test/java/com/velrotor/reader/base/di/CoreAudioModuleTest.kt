/*
 * Checks that the player's data source sends the Basic header only to the configured content
 * server. Two local servers, differing only by port, each serve one audio response. The first is
 * set as the content server address, and the Authorization header each one received is compared.
 */
package com.velrotor.reader.base.di

import android.net.Uri

import com.google.android.exoplayer2.upstream.DataSpec
import com.velrotor.reader.base.AppResources
import com.velrotor.reader.base.ContextHolder
import com.velrotor.reader.base.R
import com.velrotor.reader.base.preferences.UserPreferences
import com.velrotor.reader.base.utils.VolatileResources

import okhttp3.OkHttpClient
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The player's audio source with a signed-in user. */
@RunWith(RobolectricTestRunner::class)
class CoreAudioModuleTest {

    @Test
    fun theCredentialsGoToTheContentServerAndToNoOtherAudioHost() {
        val contentServer = MockWebServer().apply { start() }
        val otherHost = MockWebServer().apply { start() }
        val application = RuntimeEnvironment.getApplication()
        val volatileResources = VolatileResources(application)
        // The address is set in the volatile resources before ContextHolder is built on them,
        // since the credential check reads it through ContextHolder at each open.
        volatileResources.setString(R.string.content_server_base_url, contentServer.url("/").toString())
        ContextHolder(application, AppResources(application, volatileResources))
        UserPreferences.instance().apply { username = "reader"; password = "secret" }

        // A bare client supplies only the timeouts; the header comes from the resolving source.
        val audio = CoreAudioModule().provideDefaultDataSourceFactory(application, OkHttpClient())
        val authorizations = listOf(contentServer, otherHost).map { server ->
            server.enqueue(MockResponse().setBody("audio"))
            // Opening sends the request, and close releases the connection before the next server
            // is tried.
            audio.createDataSource().apply { open(DataSpec(Uri.parse(server.url("/episode.mp3").toString()))); close() }
            server.takeRequest().getHeader("Authorization")
        }

        // The content server must get a Basic header for the stored pair, and the other host none.
        assertEquals(listOf("Basic cmVhZGVyOnNlY3JldA==", null), authorizations)
        contentServer.shutdown()
        otherHost.shutdown()
    }
}
