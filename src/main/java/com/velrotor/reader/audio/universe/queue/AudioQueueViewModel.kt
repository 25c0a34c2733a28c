/*
 * Keeps the items of the play queue for the queue screen and applies the user's actions to the
 * stored queue. The stored queue is a list of pairs, media id first and an optional tracking
 * source second; loadQueue turns the ids into AudioItems, and every change to the queue ends by
 * reloading. Item look-ups and playing run on the IO dispatcher and publish through postValue.
 */
package com.velrotor.reader.audio.universe.queue

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.velrotor.reader.base.AppResources
import com.velrotor.reader.base.audio.AudioPlayerHelper
import com.velrotor.reader.base.audio.AudioRepository
import com.velrotor.reader.base.audio.utils.AudioPlayerManager
import com.velrotor.reader.base.model.AudioTrackingSource
import com.velrotor.reader.base.model.room.AudioItem
import com.velrotor.reader.base.preferences.AudioPreferences
import com.velrotor.reader.mvvm.core.DialogHelper
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * "My audio": the items of the play queue in order (narrated articles and podcast episodes), which
 * the user can play, move up or down, or remove.
 */
@HiltViewModel
class AudioQueueViewModel @Inject constructor(
    val appResources: AppResources,
    private val audioPreferences: AudioPreferences,
    private val audioRepository: AudioRepository,
    private val audioPlayerHelper: AudioPlayerHelper,
    private val audioPlayerManager: AudioPlayerManager,
) : ViewModel() {

    private val _items = MutableLiveData<List<AudioItem>>(emptyList())
    val items: LiveData<List<AudioItem>> = _items

    val nowPlaying: LiveData<AudioItem?> = audioPlayerHelper.nowPlaying
    val isPlaying: LiveData<Boolean> = audioPlayerHelper.isPlaying

    /** Reads the queue again (the item look-up blocks, so it runs on the IO dispatcher). */
    fun loadQueue() {
        viewModelScope.launch(Dispatchers.IO) {
            // Ids with no matching item are dropped from the list; each call posts its own result,
            // and the last post wins.
            _items.postValue(
                audioPreferences.playQueue.mapNotNull { audioRepository.getAudioItemForMediaId(it.first) }
            )
        }
    }

    fun isPlaying(item: AudioItem): Boolean =
        audioPlayerHelper.isPlayingNow() && audioPlayerHelper.currentPlayingSong()?.mediaId == item.mediaId

    /** Pauses the item when it plays, else plays it with the source it was queued from. */
    fun onPlayClicked(item: AudioItem, dialogHelper: DialogHelper?) {
        if (audioPlayerHelper.currentPlayingSong()?.mediaId == item.mediaId) {
            audioPlayerHelper.togglePlayPause()
            return
        }
        // The source stored with the queue entry is reused; an item not in the queue, or queued
        // without a source, falls back to AudioQueue.
        val source = audioPreferences.playQueue.firstOrNull { it.first == item.mediaId }?.second
            ?: AudioTrackingSource.AudioQueue
        viewModelScope.launch(Dispatchers.IO) {
            audioPlayerManager.playAudioItem(item, source, dialogHelper)
            loadQueue()
        }
    }

    fun onRemoveClicked(item: AudioItem) {
        audioPlayerManager.removeFromQueue(item)
        loadQueue()
    }

    /** Moves the item one place towards the top (-1) or the end (+1) of the queue. */
    fun move(item: AudioItem, offset: Int) {
        val queue = audioPreferences.playQueue
        val index = queue.indexOfFirst { it.first == item.mediaId }
        val target = index + offset
        // A missing item gives index -1, and the first item moved up or the last moved down gives
        // a target outside the queue; both return with nothing changed.
        if (index < 0 || target !in queue.indices) return
        // Example: queue a, b, c with c moved by -1 gives index 2 and target 1; removeAt(2) takes
        // c and add(1, c) yields a, c, b.
        val reordered = queue.toMutableList().apply { add(target, removeAt(index)) }
        // Writes every entry back in the new order, with a missing source replaced by AudioQueue.
        reordered.forEach { (mediaId, source) ->
            audioPreferences.addItemToPlayQueue(mediaId, source ?: AudioTrackingSource.AudioQueue, false)
        }
        loadQueue()
    }
}
