/*
 * Checks under Robolectric that openMainActivity, called on a fully set-up splash activity, starts
 * UniverseActivity. It reads the class name of the next started intent's component from the
 * activity's shadow.
 */
package com.velrotor.reader

import dk.velrotor.news_modules.UniverseActivity

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SplashScreenActivityTest {

    @Test
    fun openMainActivityStartsTheMainScreen() {
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()

        splash.openMainActivity()

        assertEquals(UniverseActivity::class.java.name, shadowOf(splash).nextStartedActivity.component?.className)
    }
}
