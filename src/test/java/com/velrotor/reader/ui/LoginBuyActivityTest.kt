package com.velrotor.reader.ui

import android.app.AlertDialog
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import com.celeraone.connector.sdk.C1Connector
import com.velrotor.reader.R
import com.velrotor.reader.base.preferences.UserPreferences
import com.velrotor.reader.ui.c1.C1LoginFragment
import com.velrotor.reader.utilities.C1Preferences

import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/**
 * Login through the CeleraOne provider of the app, against the CeleraOne stand-in and a content
 * server at the build's content_server_base_url (http://localhost:8080/).
 */
@RunWith(RobolectricTestRunner::class)
class LoginBuyActivityTest {

    private val server = MockWebServer()

    @Before
    fun setUp() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse =
                if (request.path!!.startsWith("/authenticate.php")) MockResponse().setBody("""{"access_granted": true}""")
                else MockResponse().setResponseCode(404)
        }
        server.start(8080)
        C1Connector.addAccount("user-7", "reader@example.com", "secret")
    }

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun knownCredentialsLogInAndStoreTheSession() {
        val activity = login("reader@example.com", "secret")

        assertTrue(activity.isFinishing)
        assertEquals("user-7", C1Preferences.instance().c1SsoId)
        assertEquals("reader@example.com", UserPreferences.instance().username)
        assertTrue(requestedPaths().any { it.startsWith("/authenticate.php") })
    }

    @Test
    fun wrongPasswordShowsTheError() {
        val activity = login("reader@example.com", "wrong")

        assertFalse(activity.isFinishing)
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        assertEquals("Ihr Benutzername oder Passwort ist falsch.", shadowOf(dialog).message.toString())
        assertEquals("", C1Preferences.instance().c1SsoId)
        assertFalse(requestedPaths().any { it.startsWith("/authenticate.php") })
    }

    private fun login(email: String, password: String): LoginBuyActivity {
        val activity = Robolectric.buildActivity(LoginBuyActivity::class.java).setup().get()
        val form = activity.supportFragmentManager.fragments.filterIsInstance<C1LoginFragment>().single()
        form.usernameInput!!.setText(email)
        form.passwordInput!!.setText(password)
        buttons(form.requireView()).single { it.text == activity.getString(R.string.login) }.performClick()
        for (attempt in 1..100) {
            shadowOf(activity.mainLooper).idle()
            if (activity.isFinishing || ShadowAlertDialog.getLatestAlertDialog() != null) break
            Thread.sleep(20)
        }
        return activity
    }

    private fun requestedPaths(): List<String> = (1..server.requestCount).map { server.takeRequest().path!! }

    private fun buttons(view: View): List<Button> = when (view) {
        is Button -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { buttons(view.getChildAt(it)) }
        else -> emptyList()
    }
}
