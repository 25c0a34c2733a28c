/*
 * Builds its layout in code: one container carrying the settings-fragment id, which holds the
 * version page.
 */
package com.velrotor.reader

import android.os.Bundle
import android.widget.FrameLayout

import dagger.hilt.android.AndroidEntryPoint

import dk.velrotor.news_modules.ui.VersionPreferenceFragment

/**
 * Developer screen of the debug tab: hosts the version and debug information page.
 */
@AndroidEntryPoint
class DebugSettingsActivity : Hilt_DebugSettingsActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A fixed id is needed for the fragment transaction. It also lets the fragment manager put
        // the restored fragment back into this container after recreation.
        val container = FrameLayout(this).apply { id = R.id.settings_preferences_fragment }
        setContentView(container)
        // After recreation the fragment manager restores the page itself. Replacing again would
        // throw away the restored page.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(container.id, VersionPreferenceFragment())
                .commit()
        }
    }
}
