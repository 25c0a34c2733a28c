/*
 * Builds a WebView in code, loads the embed player for the intent's video id with autoplay on, and
 * passes its own pause, resume and destroy on to that view. webView is set only after a video id
 * is found, so when the activity finishes early the lifecycle calls do nothing.
 */
package dk.velrotor.youtube.util

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import dk.velrotor.youtube.R

/**
 * Plays one YouTube video, named by the extra YOUTUBE_VIDEO_ID_DIALOG, in the YouTube embed
 * player inside a dialog-style window. The activity closes when no video id was given.
 */
class YoutubeDialogActivity : AppCompatActivity() {

    private var webView: WebView? = null

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme has to be set before super.onCreate for the dialog window style to take
        // effect.
        setTheme(R.style.Theme_AppCompat_DayNight_Dialog)
        super.onCreate(savedInstanceState)
        val videoId = intent.getStringExtra(EXTRA_VIDEO_ID)
        if (videoId.isNullOrEmpty()) {
            finish()
            return
        }
        val player = WebView(this).apply {
            settings.javaScriptEnabled = true
            // Lets autoplay start without a tap.
            settings.mediaPlaybackRequiresUserGesture = false
            // Needed for the player's fullscreen and video rendering.
            webChromeClient = WebChromeClient()
            loadUrl(EMBED_URL + videoId + "?autoplay=1")
        }
        webView = player
        setContentView(player, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    override fun onPause() {
        super.onPause()
        webView?.onPause()
    }

    override fun onResume() {
        super.onResume()
        webView?.onResume()
    }

    override fun onDestroy() {
        // The view is destroyed before super.onDestroy while the activity still exists. The field
        // is then cleared so no later call reaches a destroyed view.
        webView?.destroy()
        webView = null
        super.onDestroy()
    }

    companion object {
        const val EXTRA_VIDEO_ID = "YOUTUBE_VIDEO_ID_DIALOG"
        private const val EMBED_URL = "https://www.youtube.com/embed/"
    }
}
