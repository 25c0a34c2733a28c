/*
 * Drives CloudMessagingService through handleIntent, first with a new-token intent and then with a
 * receive intent. Meanwhile a MockWebServer on port 8080 answers the push registration path with
 * 200. The registration's form body is parsed to check the token and the list of kiosk titles. The
 * posted notification is then fired, the activity it starts is built as UniverseActivity, and the
 * dialog it shows must carry the message text. StartPath.walk runs first, so the app has started
 * before the service is created.
 */
package com.velrotor.reader.receivers

import android.app.NotificationManager
import android.content.Intent
import android.widget.TextView

import de.jalderel.areader.StartPath

import dk.velrotor.news_modules.UniverseActivity

import java.util.concurrent.TimeUnit

import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * Push messages after the app's start: the messaging service gets a token and then a message as the
 * Firebase library hands them on (handleIntent), against a content server at the build's
 * content_server_base_url that takes the push registration.
 */
@RunWith(RobolectricTestRunner::class)
class CloudMessagingServiceTest {

    /**
     * JUnit creates a new test instance for each test, so every test gets its own server.
     */
    private val server = MockWebServer()

    @Before
    fun setUp() {
        // Every path other than the registration endpoint gets 404.
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) =
                MockResponse().setResponseCode(if (request.path == "/api/push/register") 200 else 404)
        }
        // The port is fixed at 8080 so the server answers where the app's base URL points; start
        // throws if another process already holds the port.
        server.start(8080)
    }

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun newTokenIsRegisteredWithTheKioskTitlesAndAMessageOpensTheMainScreenShowingIt() {
        StartPath.walk()
        val service = Robolectric.buildService(CloudMessagingService::class.java).create().get()

        service.handleIntent(Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "token-1"))
        // Requests are taken until the registration arrives, and other paths are skipped. If 10
        // seconds pass with no request, takeRequest returns null, which ends the sequence, and
        // first then throws NoSuchElementException.
        val registration = generateSequence { server.takeRequest(10, TimeUnit.SECONDS) }.first { it.path == "/api/push/register" }
        // The body is form-encoded, so prefixing a dummy URL lets HttpUrl decode it as a query,
        // with one parameter per name=value pair.
        val form = "http://form/?${registration.body.readUtf8()}".toHttpUrl()
        assertEquals("token-1", form.queryParameter("registration_id"))
        assertEquals("areader/daily,areader/weekend", form.queryParameter("titles"))

        service.handleIntent(Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("title", "Harbour").putExtra("message", "The bridge opens today"))
        // single fails unless exactly one notification was posted.
        val notification = shadowOf(service.getSystemService(NotificationManager::class.java)).allNotifications.single()
        notification.contentIntent.send()
        // The pending intent only records the activity start, so the recorded intent is taken from
        // the application and the activity is built from it by hand.
        Robolectric.buildActivity(UniverseActivity::class.java, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity).setup()
        StartPath.idleUntil(1000)
        assertEquals("The bridge opens today", ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString())
    }
}
