/*
 * Runs a splash screen that waits on the SourcePoint consent callback before moving on. The
 * message is loaded on every resume and disposed on destroy. When the callback arrives, a
 * once-only onboarding flag in the "onboarding_screen" preferences decides between the onboarding
 * screen and the main activity, and the activity then finishes. doneWithSplash can show an update
 * prompt with a Play Store button, but isUpdateRequired returns false, so that branch does not
 * run.
 */
package de.jalderel.areader

import android.content.SharedPreferences
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.velrotor.reader.SplashScreenActivity
import com.velrotor.reader.base.tracking.TrackingUtilities
import com.velrotor.reader.onboarding.util.OnBoardingUtil
import de.nnn.areader.R
import de.jalderel.areader.sourcepoint.SourcePointHandler

/**
 * The app leaves the splash from the consent-ready callback. The error callback takes the same path,
 * so the splash is left either way.
 */
class MhnSplashScreenActivity : SplashScreenActivity(), SourcePointHandler.SpCallbackHandler {

    private var splashStatusLayout: LinearLayout? = null
    private var splashStatusText: TextView? = null
    private var splashImage: ImageView? = null
    private var splashTapped = false
    private var stopped = false

    private var onboardingPreferences: SharedPreferences? = null
    private val sourcePointHandler: SourcePointHandler = SourcePointHandler(this)

    override fun doneWithSplash() {

        onboardingPreferences = getSharedPreferences("onboarding_screen", MODE_PRIVATE)

        TrackingUtilities.trackScreenOpening("Splash")

        // The branch dereferences splashImage with !!, so loadAndShowSplash must have assigned it
        // first.
        if (isUpdateRequired) {
            splashImage!!.setOnClickListener { v: View -> onUpdateClick(v) }
            splashStatusLayout = findViewById(R.id.splash_status_layout)
            splashStatusText = findViewById(R.id.splash_status_text)
            splashStatusText?.text = appResources.getText(R.string.please_update_app)
            splashStatusLayout?.visibility = View.VISIBLE

            val openPlayStoreButton = findViewById<View>(R.id.splash_open_play_store_button)
            openPlayStoreButton?.visibility = View.VISIBLE
        }
    }

    override fun loadAndShowSplash() {
        splashImage = findViewById(R.id.splash)
        splashImage?.setOnClickListener { v: View -> onSplashClick(v) }
        super.loadAndShowSplash()
    }

    override fun onDestroy() {
        super.onDestroy()
        sourcePointHandler.disposeSpMessage()
    }

    override fun onResume() {
        super.onResume()
        // loadSpMessage is called on each resume, not only on the first start.
        sourcePointHandler.loadSpMessage()
    }

    override fun onSpError() {
        onSpConsentReady()
    }

    override fun onSpConsentReady() {

        // The preferences are fetched again here so that this callback does not depend on
        // doneWithSplash having run.
        onboardingPreferences = getSharedPreferences("onboarding_screen", MODE_PRIVATE)

        val onboardingShown =
            onboardingPreferences!!.getBoolean(ONBOARDING_SHOWN_KEY, false)

        val onboardingUtil = OnBoardingUtil(this, appResources)

        // Example: if onboarding is required and the flag is false, the onboarding screen opens
        // and the flag is saved as true. On a later launch the flag reads true, so the main
        // activity opens instead.
        if (onboardingUtil.isRequiredForDisplay() && !onboardingShown) {
            onboardingUtil.showOnBoardingScreen()
            onboardingPreferences!!.edit().putBoolean(ONBOARDING_SHOWN_KEY, true).apply()
        } else {
            openMainActivity()
        }

        // The activity finishes in both branches, so the splash does not stay behind whichever
        // screen was started.
        finish()
    }

    override fun onStart() {
        super.onStart()
        stopped = false
    }

    override fun onStop() {
        super.onStop()
        stopped = true
    }

    private val isUpdateRequired: Boolean
        get() {
            return false
        }

    private fun onUpdateClick(view: View) {
        openAppInGooglePlay(null)
    }

    private fun onSplashClick(view: View) {
        splashTapped = true
    }

    companion object {
        /**
         * This key names the boolean in the "onboarding_screen" preferences file that records
         * whether onboarding has been shown.
         */
        private const val ONBOARDING_SHOWN_KEY = "onboarding_screen_shown"
    }
}
