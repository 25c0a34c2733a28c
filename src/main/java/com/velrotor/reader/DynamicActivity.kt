/*
 * Shows only an empty frame with the audio overlay moved above the bottom bar. On creation it
 * hands the item found for the media id to its view model for playback.
 */
package com.velrotor.reader

import android.os.Bundle
import android.widget.FrameLayout

import androidx.activity.viewModels

import com.velrotor.reader.base.audio.AudioRepository

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

/**
 * Opens an audio item (narrated article or podcast episode) from outside the app's screens, e.g.
 * a link: plays the item of [EXTRA_MEDIA_ID] in the shared player and shows the player.
 */
@AndroidEntryPoint
class DynamicActivity : Hilt_DynamicActivity() {

    @Inject
    override lateinit var audioRepository: AudioRepository

    private val viewModel: DynamicActivityViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(FrameLayout(this))
        moveAudioOverlayAboveBottomBar()
        // Nothing plays when the extra is missing or the repository finds no item for it. This
        // also runs again after recreation, where the view model ignores an item that is already
        // current.
        intent.getStringExtra(EXTRA_MEDIA_ID)
            ?.let { audioRepository.getAudioItemForMediaId(it) }
            ?.let { viewModel.play(it, dialogHelper) }
    }

    companion object {
        const val EXTRA_MEDIA_ID = "com.velrotor.reader.media_id"
    }
}
