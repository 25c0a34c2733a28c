/*
 * Holds the mini player's state as LiveData for the activity's views. update sets the three
 * display values together. openPlayer is a flag that a tap raises and that the screen lowers once
 * it has opened the full player. All setters assign value directly, so they must be called on the
 * main thread.
 */
package com.velrotor.reader.base.audio

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.velrotor.reader.base.model.room.AudioItem
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/**
 * Activity-wide state of the floating mini player above the bottom bar: whether it shows, the
 * title and play state of the current item, and the request to open the full player.
 */
@HiltViewModel
class FloatingAudioPlayerViewModel @Inject constructor() : ViewModel() {

    private val _visible = MutableLiveData(false)
    val visible: LiveData<Boolean> = _visible

    private val _title = MutableLiveData<String?>()
    val title: LiveData<String?> = _title

    private val _playing = MutableLiveData(false)
    val playing: LiveData<Boolean> = _playing

    private val _openPlayer = MutableLiveData(false)

    /** True once the mini player was tapped, until [onPlayerOpened]. */
    val openPlayer: LiveData<Boolean> = _openPlayer

    /** Shows the mini player for [item] (hidden without one). */
    fun update(item: AudioItem?, playing: Boolean) {
        _visible.value = item != null
        _title.value = item?.title
        // Without an item the player never reports playing, whatever was passed.
        _playing.value = item != null && playing
    }

    fun onPlayerClicked() {
        _openPlayer.value = true
    }

    /**
     * LiveData hands its last value to each new observer, so until this runs, a new observer would
     * see true and open the player again.
     */
    fun onPlayerOpened() {
        _openPlayer.value = false
    }
}
