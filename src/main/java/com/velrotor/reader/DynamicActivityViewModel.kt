/*
 * Starts one audio item on the shared AudioPlayerManager. It skips the start when
 * AudioPlayerHelper reports the same media id as current, and runs the start in the view model's
 * scope off the main thread.
 */
package com.velrotor.reader

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.velrotor.reader.base.audio.AudioPlayerHelper
import com.velrotor.reader.base.audio.utils.AudioPlayerManager
import com.velrotor.reader.base.model.AudioTrackingSource
import com.velrotor.reader.base.model.room.AudioItem
import com.velrotor.reader.mvvm.core.DialogHelper

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Playback actions of [DynamicActivity] on the app's shared audio player.
 */
@HiltViewModel
class DynamicActivityViewModel @Inject constructor(
    private val audioPlayerManager: AudioPlayerManager,
    private val audioPlayerHelper: AudioPlayerHelper
) : ViewModel() {

    /**
     * Plays [audioItem] unless it is already the current one (access checks may ask through
     * [dialogHelper]).
     */
    fun play(audioItem: AudioItem, dialogHelper: DialogHelper?) {
        // Comparing media ids means a repeated call for the current item, such as one after the
        // activity is recreated, does not restart it. A null current song never matches.
        if (audioPlayerHelper.currentPlayingSong()?.mediaId == audioItem.mediaId) return
        // viewModelScope cancels the start if the view model is cleared first, and the IO
        // dispatcher keeps playAudioItem off the main thread. The tracking source is always
        // AudioQueue here.
        viewModelScope.launch(Dispatchers.IO) {
            audioPlayerManager.playAudioItem(audioItem, AudioTrackingSource.AudioQueue, dialogHelper)
        }
    }
}
