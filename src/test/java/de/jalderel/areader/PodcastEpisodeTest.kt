/*
 * Exercises podcast episodes from the kiosk's fifth module. The first test plays an episode from
 * its button, checks the player sheet's text and its place above the bottom bar, and runs the
 * streaming service the app started to check where its notification tap leads. It then waits for
 * the sheet to empty when the episode ends. The second test opens the podcast overview and
 * downloads the episode through the download service the app asked for. It then shuts the server
 * and drops the network before playing the episode to its end.
 */
package de.jalderel.areader

import android.net.ConnectivityManager
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import com.velrotor.reader.audio.universe.overview.PodcastOverviewActivity
import com.velrotor.reader.audio.universe.queue.AudioQueueActivity
import com.velrotor.reader.base.audio.AppComponent
import com.velrotor.reader.base.audio.AudioPlayerHelper
import com.velrotor.reader.base.audio.download.AudioDownloadService
import com.velrotor.reader.base.audio.utils.AudioStreamingService

import de.nnn.areader.R

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Podcast episodes from the kiosk's podcast module (the fifth of its first page) of the sample data. */
@RunWith(RobolectricTestRunner::class)
class PodcastEpisodeTest {

    /**
     * A fresh server per test; the download test shuts its process down partway through.
     */
    @get:Rule
    val server = ContentServerProcess.Rule()
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun playingEpisodeShowsThePlayerSheetAboveTheBottomBarUntilItEnds() {
        val main = StartPath.walk()
        // The episode button is matched by its content description, which is the episode's title.
        StartPath.views(podcastModule(main)).first { it is ImageButton && it.contentDescription == EPISODE }.performClick()

        val overlay = main.findViewById<View>(R.id.audio_player_overlay)
        // The sheet must show the episode, the podcast and the 1x speed.
        assertTrue(StartPath.idleUntil(5000) { StartPath.texts(overlay).containsAll(listOf(EPISODE, PODCAST, "1x")) })
        // The sheet's bottom edge must sit exactly on the bar's top edge.
        assertEquals(main.findViewById<View>(R.id.bottom_navigation).top, overlay.bottom)
        // Android runs the player's service; a tap on its notification opens the audio queue itself.
        val started = generateSequence { shadowOf(app).nextStartedService }.first { it.component?.className == AudioStreamingService::class.java.name }
        // generateSequence drains the queue of started services until it reaches the streaming
        // service. create and startCommand then run onCreate and onStartCommand, which put the
        // notification into the foreground.
        val service = Robolectric.buildService(AudioStreamingService::class.java, started).create().startCommand(0, 1)
        val tap = shadowOf(shadowOf(service.get()).lastForegroundNotification.contentIntent)
        // The content intent must open the queue screen as an activity, not go through the
        // service.
        assertEquals(listOf(true, AudioQueueActivity::class.java.name), listOf(tap.isActivityIntent, tap.savedIntent.component?.className))
        // Destroying the service removes its observers before the wait below.
        service.destroy()
        // The episode lasts half a second; at its end the queue is empty and the sheet leaves.
        assertTrue(StartPath.idleUntil(8000) { StartPath.texts(overlay).isEmpty() })
    }

    @Test
    fun downloadedEpisodePlaysWithoutTheNetwork() {
        val main = StartPath.walk()
        StartPath.views(podcastModule(main)).first { it is TextView && it.text == PODCAST }.performClick()
        val overview = Robolectric.buildActivity(PodcastOverviewActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // The lambda finds the episode row again on each call (a row with four children and the
        // title), as the list may be rebuilt.
        val buttons = { StartPath.views(overview.window.decorView).filterIsInstance<LinearLayout>().first { it.childCount == 4 && EPISODE in StartPath.texts(it) } }
        // runCatching turns the lookup's exception into one more poll until the row exists.
        assertTrue(StartPath.idleUntil(5000) { runCatching(buttons).isSuccess })

        // Child 1 is the download button; child 3, used below, starts playback.
        buttons().getChildAt(1).performClick()
        // Android runs the download service the app asked for.
        val service = Robolectric.buildService(AudioDownloadService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1)
        // The finally block destroys the download service even when an assertion fails.
        try {
            // The download button shows the delete icon once the download has finished.
            assertTrue(StartPath.idleUntil(15000) { icon(buttons().getChildAt(1)) == android.R.drawable.ic_menu_delete })

            // With the server shut down and no active network, the episode can only come from the
            // download.
            server.process.close()
            shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
            buttons().getChildAt(3).performClick()
            val player = AppComponent.provided<AudioPlayerHelper>("audioPlayerHelperProvider")
            assertTrue(StartPath.idleUntil(3000) { player.nowPlaying.value?.title == EPISODE })
            // Played to its end from the download: a failed read would leave it in the player.
            assertTrue(StartPath.idleUntil(8000) { player.nowPlaying.value == null })
        } finally {
            service.destroy()
        }
    }

    private fun podcastModule(main: android.app.Activity): View = StartPath.module(StartPath.kioskPage(main)!!, 4)!!

    /**
     * createdFromResId is the resource id the shadowed drawable was built from.
     */
    private fun icon(button: View): Int = shadowOf((button as ImageButton).drawable).createdFromResId

    private companion object {
        const val PODCAST = "AReader Morning"
        const val EPISODE = "The bridge builders"
    }
}
