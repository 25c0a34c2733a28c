/*
 * Feeds the audio universe list from the stored podcasts and sends the taps of its rows to other
 * screens. From construction on, every podcast list the repository emits becomes one PodcastItem
 * per podcast that has episodes, each carrying this view model as its listener. A pull to refresh
 * only asks the repository to reload; new rows arrive through that same stream, while refreshing
 * tells the view when the reload ends.
 */
package com.velrotor.reader.audio.universe

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.velrotor.reader.base.AppResources
import com.velrotor.reader.base.audio.AudioRepository
import com.velrotor.reader.base.model.room.Podcast
import com.velrotor.reader.base.navigator.Navigator
import com.velrotor.reader.base.preferences.AudioPreferences
import com.velrotor.reader.base.utils.Logging
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * State of the audio universe screen: the stored podcasts that have episodes, as list items, and
 * the refresh state; podcast clicks open the podcast overview, "my audio" the play queue.
 */
@HiltViewModel
class AudioUniverseViewModel @Inject constructor(
    private val audioRepository: AudioRepository,
    private val audioPreferences: AudioPreferences,
    private val appResources: AppResources,
    private val navigator: Navigator,
) : ViewModel(), AudioUniverseListClickListener {

    private val _items = MutableLiveData<List<AudioUniverseItem>>(emptyList())
    val items: LiveData<List<AudioUniverseItem>> = _items

    private val _refreshing = MutableLiveData(false)
    val refreshing: LiveData<Boolean> = _refreshing

    init {
        // Collected for the life of the view model; postValue accepts emissions from any thread. A
        // podcast with zero episodes yields no row.
        audioRepository.getStoredPodcasts()
            .onEach { podcasts ->
                _items.postValue(
                    podcasts.filter { it.episodes.isNotEmpty() }
                        .map { AudioUniverseItem.PodcastItem(it, this) }
                )
            }
            .launchIn(viewModelScope)
    }

    override fun onMyAudioClick() {
        navigator.startAudioQueueActivity()
    }

    override fun onPodcastClick(podcast: Podcast) {
        navigator.startPodcastOverviewActivity(podcast.id)
    }

    /** Loads the podcast feed again; the list follows the database. */
    override fun onSwipeToRefresh() {
        // Set before the coroutine starts so the indicator shows at once; the finally block clears
        // it whether the reload succeeds or throws, and a failure is only logged.
        _refreshing.value = true
        viewModelScope.launch {
            try {
                audioRepository.refreshPodcasts()
            } catch (e: Exception) {
                Logging.error(this@AudioUniverseViewModel, "Reloading the podcasts failed", e)
            } finally {
                _refreshing.value = false
            }
        }
    }
}
