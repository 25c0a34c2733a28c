/*
 * Holds the state of one podcast overview and carries out the episode actions. load starts
 * following the stored podcast and republishes it with episodes sorted newest first, while player
 * state and download changes are passed through from AudioPlayerHelper. The set of queued media
 * ids is read from the stored play queue at construction and again after every queue toggle and
 * every play start, since rows compare against it.
 */
package com.velrotor.reader.audio.universe.overview

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.velrotor.reader.base.AppResources
import com.velrotor.reader.base.audio.AudioPlayerHelper
import com.velrotor.reader.base.audio.utils.AudioPlayerManager
import com.velrotor.reader.base.database.dao.PodcastDaoHelper
import com.velrotor.reader.base.model.AudioTrackingSource
import com.velrotor.reader.base.model.room.AudioItem
import com.velrotor.reader.base.model.room.PodcastEpisode
import com.velrotor.reader.base.model.room.relations.PodcastWithEpisodes
import com.velrotor.reader.base.navigator.Navigator
import com.velrotor.reader.base.preferences.AudioPreferences
import com.velrotor.reader.mvvm.core.DialogHelper
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * One podcast with its episodes (newest first) and what the user can do with an episode: play or
 * pause it, put it in or take it out of the play queue, download it or delete the download.
 */
@HiltViewModel
class PodcastOverviewViewModel @Inject constructor(
    val appResources: AppResources,
    private val audioPlayerManager: AudioPlayerManager,
    private val audioPlayerHelper: AudioPlayerHelper,
    private val podcastDaoHelper: PodcastDaoHelper,
    private val navigator: Navigator,
    private val audioPreferences: AudioPreferences,
) : ViewModel() {

    /**
     * The id currently followed; it keeps load from starting a second collection for the same id.
     */
    private var podcastId: String? = null

    private val _podcast = MutableLiveData<PodcastWithEpisodes?>()
    val podcast: LiveData<PodcastWithEpisodes?> = _podcast

    private val _queuedIds = MutableLiveData<Set<String>>(queuedIds())

    /** Media ids in the play queue. */
    val queuedIds: LiveData<Set<String>> = _queuedIds

    val nowPlaying: LiveData<AudioItem?> = audioPlayerHelper.nowPlaying
    val isPlaying: LiveData<Boolean> = audioPlayerHelper.isPlaying
    val downloadsChanged: LiveData<Unit> = audioPlayerHelper.downloadsChanged

    /** Starts following the stored podcast; later calls with the same id do nothing. */
    fun load(podcastId: String) {
        if (this.podcastId == podcastId) return
        this.podcastId = podcastId
        viewModelScope.launch {
            // Runs on the main dispatcher of viewModelScope until the view model is cleared, so
            // later database changes reach the screen; a null result is published as null.
            // Episodes published at 100, 300 and 200 come out as 300, 200, 100.
            podcastDaoHelper.getPodcastWithEpisodes(podcastId).collect { loaded ->
                _podcast.value = loaded?.copy(episodes = loaded.episodes.sortedByDescending { it.publishedAt })
            }
        }
    }

    fun isPlaying(episode: PodcastEpisode): Boolean =
        audioPlayerHelper.isPlayingNow() && audioPlayerHelper.currentPlayingSong()?.mediaId == episode.mediaId

    /** Pauses the episode when it plays, else plays it (access and network checks included). */
    fun onPlayClicked(episode: PodcastEpisode, dialogHelper: DialogHelper?) {
        // A match with the current item, playing or paused, toggles it; only another episode goes
        // to the player manager.
        if (audioPlayerHelper.currentPlayingSong()?.mediaId == episode.mediaId) {
            audioPlayerHelper.togglePlayPause()
            return
        }
        // Playing runs on the IO dispatcher, so the refreshed queue set is posted rather than set.
        viewModelScope.launch(Dispatchers.IO) {
            audioPlayerManager.playAudioItem(episode, AudioTrackingSource.PodcastOverview, dialogHelper)
            _queuedIds.postValue(queuedIds())
        }
    }

    fun onQueueClicked(episode: PodcastEpisode) {
        // Queue entries are pairs whose first part is the media id; membership decides between
        // removing and adding.
        if (audioPreferences.playQueue.any { it.first == episode.mediaId }) {
            audioPlayerManager.removeFromQueue(episode)
        } else {
            audioPlayerManager.addToQueue(episode, AudioTrackingSource.PodcastOverview)
        }
        _queuedIds.value = queuedIds()
    }

    fun isDownloaded(episode: PodcastEpisode): Boolean = audioPlayerHelper.isDownloaded(episode)

    fun isDownloading(episode: PodcastEpisode): Boolean = audioPlayerHelper.isDownloading(episode)

    /** Downloads the episode, or deletes its download. */
    fun onDownloadClicked(episode: PodcastEpisode) {
        // A tap while the download still runs also goes to removeDownload.
        if (isDownloaded(episode) || isDownloading(episode)) {
            audioPlayerHelper.removeDownload(episode)
        } else {
            audioPlayerHelper.download(episode)
        }
    }

    /**
     * Repeated ids collapse into one entry; an empty queue yields an empty set.
     */
    private fun queuedIds(): Set<String> = audioPreferences.playQueue.map { it.first }.toSet()
}
