/*
 * Runs LoginBuyActivity's login form against accounts registered with C1Connector and a content
 * server process started once for the whole class. The login helper builds the activity, with or
 * without an issue, fills the single C1LoginFragment and clicks the button whose text is the login
 * string. until then runs the main looper while the login completes. The tests cover stored
 * credentials on success, the error dialog on a wrong password, and the device-limit flow, where
 * DeviceLimitActivity lists sessions and ending one lets the next login or the paid issue through.
 */
package com.velrotor.reader.ui

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.celeraone.connector.sdk.C1Connector
import com.velrotor.reader.R
import com.velrotor.reader.SpreadActivity
import com.velrotor.reader.base.model.ProvisionalItem
import com.velrotor.reader.base.preferences.UserPreferences
import com.velrotor.reader.ui.c1.C1LoginFragment
import com.velrotor.reader.utilities.C1Preferences

import de.jalderel.areader.ContentServerProcess
import de.jalderel.areader.StartPath
import de.jalderel.areader.ui.devicelimit.DeviceLimitActivity

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog

/**
 * Login through the CeleraOne provider of the app, against the CeleraOne stand-in (accounts added
 * here) and the content server stand-in with its sample data (users.json).
 */
@RunWith(RobolectricTestRunner::class)
class LoginBuyActivityTest {

    @Test
    fun withoutAnIssueKnownCredentialsAreValidatedAndStored() {
        C1Connector.addAccount("reader-1", EMAIL, "secret")
        val activity = login(null, EMAIL, "secret")

        // Success shows as the activity finishing; the stored credentials are checked only after
        // that.
        until { activity.isFinishing }
        assertEquals(EMAIL, UserPreferences.instance().username)
        assertEquals("secret", UserPreferences.instance().password)
    }

    @Test
    fun wrongPasswordShowsTheErrorAndStoresNothing() {
        C1Connector.addAccount("reader-1", EMAIL, "secret")
        val activity = login(null, EMAIL, "wrong")

        // Waits for the dialog rather than a fixed time; the activity must still be open once the
        // dialog is there.
        until { ShadowAlertDialog.getLatestAlertDialog() != null }
        assertFalse(activity.isFinishing)
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        assertEquals("Ihr Benutzername oder Passwort ist falsch.", shadowOf(dialog).message.toString())
        // A failed login leaves the password null and the SSO id empty.
        assertNull(UserPreferences.instance().password)
        assertEquals("", C1Preferences.instance().c1SsoId)
    }

    @Test
    fun atTheDeviceLimitTheDevicesAreListedAndEndingOneLetsTheNextLoginIn() {
        // The first row of the device list must then show Tablet.
        C1Connector.addAccountAtDeviceLimit("reader-1", EMAIL, "secret", "reader-1-tablet-session")
        // A paid daily issue of the sample data.
        val issue = ProvisionalItem("areader", 1002, 0, 0, 0, null, null, null, null, null, null, null, false, null, null)
        val activity = login(issue, EMAIL, "secret")

        var started: Intent? = null
        // nextStartedActivity removes the intent it returns, so it is kept in started the first
        // time it is non-null; polling again would yield null.
        until { shadowOf(activity).nextStartedActivity?.also { started = it } != null }
        assertEquals(DeviceLimitActivity::class.java.name, started!!.component!!.className)
        val limit = Robolectric.buildActivity(DeviceLimitActivity::class.java, started).setup().get()
        val device = limit.findViewById<RecyclerView>(R.id.rv_devices).findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Tablet", device.findViewById<TextView>(R.id.tv_device_name).text.toString())
        // Ending the listed session shows the device_terminated text and still leaves no password
        // stored.
        device.findViewById<View>(R.id.tv_disable_device).performClick()
        val message = ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message)
        assertEquals(limit.getString(R.string.device_terminated), message.text.toString())
        assertNull(UserPreferences.instance().password)

        // The first login activity is still open; a second click now gets past the limit and
        // stores the SSO id.
        clickLogin(activity)
        until { activity.isFinishing }
        assertEquals("reader-1", C1Preferences.instance().c1SsoId)
    }

    @Test
    fun signedInAtTheDeviceLimitAPaidIssueOpensTheIssuesLoginScreenWhoseLoginLeadsToTheDevices() {
        C1Connector.addAccountAtDeviceLimit("reader-1", EMAIL, "secret", "reader-1-tablet-session")
        val signIn = login(null, EMAIL, "secret")
        until { signIn.isFinishing }
        StartPath.onWifi()
        val paidIssue = Intent(Intent.ACTION_VIEW, Uri.parse("areader://customer/areader/publications/1002"))

        // Although the user is signed in, walking the paid issue link lands on LoginBuyActivity,
        // with issue 1002 in EXTRA_PROVISIONAL.
        val issueLogin = StartPath.walk(start = paidIssue) as LoginBuyActivity
        assertEquals(1002, (issueLogin.intent.getSerializableExtra(LoginBuyActivity.EXTRA_PROVISIONAL) as ProvisionalItem).catalog)
        val form = issueLogin.supportFragmentManager.fragments.filterIsInstance<C1LoginFragment>().single()
        form.usernameInput!!.setText(EMAIL)
        form.passwordInput!!.setText("secret")
        clickLogin(issueLogin)
        // The login only records the start of DeviceLimitActivity, so the activity is built from
        // StartPath.started.
        val limit = Robolectric.buildActivity(DeviceLimitActivity::class.java, StartPath.started()).setup().get()
        limit.findViewById<RecyclerView>(R.id.rv_devices).findViewHolderForAdapterPosition(0)!!.itemView
            .findViewById<View>(R.id.tv_disable_device).performClick()

        // With the session ended, the same link now walks through to the reader.
        assertEquals(SpreadActivity::class.java, StartPath.walk(start = paidIssue).javaClass)
    }

    /**
     * issue is null for a plain sign-in, in which case the extra is put as null.
     */
    private fun login(issue: ProvisionalItem?, email: String, password: String): LoginBuyActivity {
        val intent = Intent().putExtra(LoginBuyActivity.EXTRA_PROVISIONAL, issue)
        val activity = Robolectric.buildActivity(LoginBuyActivity::class.java, intent).setup().get()
        val form = activity.supportFragmentManager.fragments.filterIsInstance<C1LoginFragment>().single()
        form.usernameInput!!.setText(email)
        form.passwordInput!!.setText(password)
        clickLogin(activity)
        return activity
    }

    /**
     * Finds the login button by its text among all the window's buttons; single fails if no button
     * or more than one carries that text.
     */
    private fun clickLogin(activity: Activity) =
        buttons(activity.window.decorView).single { it.text == activity.getString(R.string.login) }.performClick()

    /** Runs the main looper (and the login's coroutines) until [done] holds. */
    private fun until(done: () -> Boolean) {
        // Allows at most 250 rounds with a 20 ms sleep each, about five seconds plus looper time,
        // before failing.
        for (attempt in 1..250) {
            // idle runs the work queued on the main looper; the sleep gives work on other threads
            // time to post its results.
            shadowOf(android.os.Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
        throw AssertionError("Timed out")
    }

    /**
     * A depth-first walk in child order, so buttons come out in layout order.
     */
    private fun buttons(view: View): List<Button> = when (view) {
        is Button -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { buttons(view.getChildAt(it)) }
        else -> emptyList()
    }

    companion object {
        private const val EMAIL = "reader@areader.example"
        @get:ClassRule
        @JvmStatic
        val server = ContentServerProcess.Rule()
    }
}
