/*
 * Opens the Sourcepoint privacy manager each time the activity resumes and closes the activity
 * once consent is ready or an error occurs. It disposes of the consent library when the activity
 * is destroyed.
 */
package dk.velrotor.news_modules

import android.app.Activity
import android.os.Bundle

open class SourcePointSettingsActivity : Activity(), SourcePointHandler.SpCallbackHandler {

    lateinit var spHandler: SourcePointHandler

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        spHandler = SourcePointHandler(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        spHandler.disposeSpMessage()
    }

    override fun onResume() {
        super.onResume()
        spHandler.loadSpPM()
    }

    override fun onSpError() {
        finish()
    }

    override fun onSpConsentReady() {
        finish()
    }
}
