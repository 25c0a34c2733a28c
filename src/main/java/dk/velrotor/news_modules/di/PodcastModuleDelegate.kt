/*
 * Handles the podcast module's "view more" click by posting false into a LiveData flag, which any
 * observer of that flag receives.
 */
package dk.velrotor.news_modules.di

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.MutableLiveData
import com.velrotor.reader.audio.universe.module.PodcastModule

class PodcastModuleDelegate : PodcastModule.PodcastModuleClicks {

    var liveFeedItemsMutable = MutableLiveData<Boolean>()

    override fun onPodcastTextViewMoreClicked(fragmentManager: FragmentManager) {
        // postValue hands the value to the main thread, so this callback may run on any thread
        // without touching LiveData directly.
        liveFeedItemsMutable.postValue(false)
    }
}
