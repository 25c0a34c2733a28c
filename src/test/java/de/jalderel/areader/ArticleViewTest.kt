/*
 * Drives the article screen end to end. The test walks the start path to the kiosk, taps the
 * teaser with the known title and builds the article activity from the intent that tap started. It
 * then finishes the page load by hand. The shadow below records every script the app evaluates, so
 * the content message can be checked for its text and narration. Page messages are then sent
 * through the JavaScript bridge from a separate thread to share, play, switch to dark mode and
 * bookmark. Each is checked on the started intent, the shared player, the dialog title or the main
 * screen.
 */
package de.jalderel.areader

import android.content.Intent
import android.graphics.Color
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebView
import android.widget.TextView

import com.google.android.material.bottomnavigation.BottomNavigationView

import com.velrotor.reader.ArticleContentActivity
import com.velrotor.reader.base.audio.AppComponent
import com.velrotor.reader.base.audio.AudioPlayerHelper

import de.nnn.areader.R

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowWebView

/**
 * The article view, opened from the kiosk's article teasers (the third module of its first page) of the
 * sample data. Robolectric's web view runs no script: the page's messages are sent to the app's bridge as
 * the page does, and the app's messages to the page are recorded.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ArticleViewTest.RecordingWebView::class])
class ArticleViewTest {

    @get:Rule
    val server = ContentServerProcess.Rule()

    @Test
    fun teaserOpensTheArticleWithItsTextAndNarrationThatIsBookmarkedSharedAndPlayed() {
        StartPath.onWifi()
        val main = StartPath.walk()
        // Index 2 is the third module of the kiosk's first page, the article teasers.
        val teasers = StartPath.module(StartPath.kioskPage(main)!!, 2)!!
        // The teaser is matched by its layout id and its title, as the module may hold other
        // teasers.
        StartPath.views(teasers).first { it.id == R.id.ll_article_teaser_module && TITLE in StartPath.texts(it) }.performClick()

        val article = Robolectric.buildActivity(ArticleContentActivity::class.java, StartPath.started()).setup().get()
        val web = article.findViewById<WebView>(R.id.article_content_webview)
        // Waits up to five seconds for the article URL to load. The shadow runs no page, so
        // onPageFinished is called by hand next, and that makes the app send its content script.
        assertTrue(StartPath.idleUntil(5000) { shadowOf(web).lastLoadedUrl != null })
        shadowOf(web).webViewClient.onPageFinished(web, shadowOf(web).lastLoadedUrl)
        // single fails if the content message was sent zero times or more than once.
        val content = Shadow.extract<RecordingWebView>(web).scripts.single { "type: \"content\"" in it }
        assertTrue(content, "the new bridge between the old town and the harbour opened" in content)
        // The slash of the narration path is escaped inside the script, and the one-second
        // duration follows it.
        assertTrue(content, "audio\\/narration-1003-1.wav\", \"seconds\": 1" in content)

        // The page's messages arrive on its JavaScript thread.
        val bridge = shadowOf(web).getJavascriptInterface("JsBridge") as ArticleContentActivity.JsBridge
        // Sharing must start a chooser whose wrapped text intent begins with the article's title.
        fromPage { bridge.postMessage("""{"type": "share-article", "refid": "1003-1"}""") }
        val chooser = StartPath.started()
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertTrue(chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!.startsWith(TITLE))

        fromPage { bridge.postMessage("""{"type": "audio", "refid": "1003-1"}""") }
        // The app's shared player must end up with the narration of this article as its current
        // item.
        val player = AppComponent.provided<AudioPlayerHelper>("audioPlayerHelperProvider")
        assertTrue(StartPath.idleUntil(5000) { player.nowPlaying.value?.title == TITLE })

        // The dark mode's colours are set on the main thread, not on the page's.
        val dialogTitle = article.findViewById<TextView>(R.id.audio_dialog_title)
        fromPage { bridge.postMessage("""{"type": "darkmode", "darkmode": true}""") }
        // Right after the call the colour is still unchanged, which shows the work was posted to
        // the main thread; only idling applies it.
        assertNotEquals(Color.WHITE, dialogTitle.currentTextColor)
        assertTrue(StartPath.idleUntil(1000) { dialogTitle.currentTextColor == Color.WHITE })

        fromPage { bridge.postMessage("""{"type": "bookmark", "refid": "1003-1", "value": true}""") }
        val bar = main.findViewById<BottomNavigationView>(R.id.bottom_navigation)
        // After the bookmark message, selecting the bar's third item must bring the title onto the
        // main screen.
        bar.selectedItemId = bar.menu.getItem(2).itemId
        assertTrue(StartPath.idleUntil(5000) { TITLE in StartPath.texts(main.window.decorView) })
    }

    /**
     * The message runs on a thread of its own and is awaited, the same way the page's calls arrive
     * off the main thread; run here is Kotlin's scope function.
     */
    private fun fromPage(message: () -> Unit) = Thread(message).run { start(); join() }

    /** Keeps every script the app evaluates in the page. */
    @Implements(WebView::class)
    class RecordingWebView : ShadowWebView() {
        val scripts = mutableListOf<String>()

        @Implementation
        override fun evaluateJavascript(script: String, callback: ValueCallback<String>?) {
            // The script is kept before the normal handling runs, so scripts the shadow ignores
            // are recorded too.
            scripts += script
            super.evaluateJavascript(script, callback)
        }
    }

    private companion object {
        const val TITLE = "City opens the new harbour bridge"
    }
}
