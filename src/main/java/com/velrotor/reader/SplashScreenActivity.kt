/*
 * Splits the start into overridable steps. onCreate shows the layout and starts loadAndShowSplash,
 * which waits for the configuration on the IO dispatcher and then calls doneWithSplash on the main
 * thread. Subclasses can replace the loading step or the hand-off. The store button is optional in
 * the layout, and openAppInGooglePlay tries the store app before the web page.
 */
package com.velrotor.reader

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View

import androidx.lifecycle.lifecycleScope

import com.velrotor.reader.base.AppResources
import com.velrotor.reader.base.audio.AudioRepository
import com.velrotor.reader.base.preferences.AppPrefs
import com.velrotor.reader.base.utils.AppConfig
import com.velrotor.reader.utilities.ActivityUtility

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Launcher screen: shows the splash image, reads the app configuration in the background and then
 * calls [doneWithSplash], which by default opens the main screen (with the deep link the app
 * was opened with, which the splash leaves alone). Flavours subclass it to run
 * their own start flow (consent, onboarding) from [doneWithSplash].
 */
@AndroidEntryPoint
open class SplashScreenActivity : Hilt_SplashScreenActivity() {

    @Inject
    override lateinit var audioRepository: AudioRepository

    @Inject
    override lateinit var appPrefs: AppPrefs

    @Inject
    override lateinit var appResources: AppResources

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A deep link in the intent is not for the splash: openMainActivity hands it on.
        handledIntent = intent
        setContentView(R.layout.splash_screen)
        // A layout without the store button gives null here, and no listener is set.
        findViewById<View>(R.id.splash_open_play_store_button)?.setOnClickListener { openAppInGooglePlay(it) }
        loadAndShowSplash()
    }

    /**
     * Prepares the start while the splash shows: the configuration is parsed off the main thread,
     * then [doneWithSplash] runs on the main thread.
     */
    open fun loadAndShowSplash() {
        // lifecycleScope is cancelled when the screen is destroyed, so doneWithSplash never runs
        // after that. The coroutine resumes on the main thread after the IO block.
        lifecycleScope.launch {
            // The return value is not used; the call only has to finish before the hand-off.
            withContext(Dispatchers.IO) { AppConfig.getConfig() }
            doneWithSplash()
        }
    }

    /**
     * The splash is done: opens the main screen and closes the splash.
     */
    open fun doneWithSplash() {
        // Finishing after starting the main screen keeps the splash out of the back stack.
        openMainActivity()
        finish()
    }

    fun openMainActivity() {
        // The launching intent is passed on, so its data and extras reach the main screen.
        ActivityUtility.startMainActivity(this, intent)
    }

    /**
     * Opens the app's store page, in the store app when there is one, else in the browser.
     */
    fun openAppInGooglePlay(view: View?) {
        try {
            // The market_details string is formatted with this package name. If no app handles
            // that link, ActivityNotFoundException leads to the web page instead.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.market_details, packageName))))
        } catch (e: ActivityNotFoundException) {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName")))
        }
    }
}
