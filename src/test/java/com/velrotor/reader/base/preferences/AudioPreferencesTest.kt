package com.velrotor.reader.base.preferences

import android.app.Application

import com.velrotor.reader.base.model.AudioTrackingSource

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AudioPreferencesTest {

    @Test
    fun playQueueKeepsOrderAndSourceAcrossInstances() {
        val application: Application = RuntimeEnvironment.getApplication()
        AudioPreferences(application).apply {
            addItemToPlayQueue("a", AudioTrackingSource.ArticleView, false)
            addItemToPlayQueue("b", AudioTrackingSource.FrontPage, false)
            addItemToPlayQueue("c", AudioTrackingSource.ArticleView, true)
            // queuing a queued id again moves it
            addItemToPlayQueue("b", AudioTrackingSource.FrontPage, true)
        }

        val again = AudioPreferences(application)
        assertEquals(
            listOf("b" to AudioTrackingSource.FrontPage, "c" to AudioTrackingSource.ArticleView, "a" to AudioTrackingSource.ArticleView),
            again.playQueue
        )
        again.removeItemFromPlayQueue("c")
        assertEquals(listOf("b", "a"), AudioPreferences(application).playQueue.map { it.first })
    }
}
