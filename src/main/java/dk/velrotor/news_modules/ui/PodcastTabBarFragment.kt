/*
 * Shows the audio universe as a tab. It sets up a toolbar whose menu opens the audio queue and
 * embeds one AudioUniverseFragment as a child. When it is built through newInstance with a
 * deeplink that carries a podcast id, the first onResume opens that podcast's overview. It then
 * clears the id and the host activity's deeplink state so the overview opens only once. The
 * podcast id exists only in this field, so an instance made without newInstance never navigates.
 */
package dk.velrotor.news_modules.ui

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import com.google.android.material.appbar.MaterialToolbar
import com.velrotor.reader.audio.universe.AudioUniverseFragment
import com.velrotor.reader.base.AppResources
import com.velrotor.reader.base.BaseKtActivity
import com.velrotor.reader.base.ContextHolder
import com.velrotor.reader.base.navigator.Navigator
import com.velrotor.reader.base.utils.L
import dagger.hilt.android.AndroidEntryPoint
import dk.velrotor.news_modules.R
import javax.inject.Inject

@AndroidEntryPoint
open class PodcastTabBarFragment : Hilt_PodcastTabBarFragment() {

    @Inject
    lateinit var appResources : AppResources

    @Inject
    lateinit var navigator: Navigator

    private val logTag = PodcastTabBarFragment::class.java.simpleName
    lateinit var prefs: SharedPreferences

    var podcastId: String? = null

    companion object {
        fun newInstance(deeplinkMap: Map<String, String>): PodcastTabBarFragment {
            val fragment = PodcastTabBarFragment()
            fragment.prefs = ContextHolder.getInstance().context.getSharedPreferences(
                "dk.velrotor.podcastModule",
                Context.MODE_PRIVATE
            )
            // Resets the flag whenever a new tab fragment is built, and apply() writes it
            // asynchronously.
            fragment.prefs.edit().putBoolean("podcastLinkClicked", false).apply()
            // This is null when the deeplink has no "podcast_id" key, and onResume then does
            // nothing.
            fragment.podcastId = deeplinkMap["podcast_id"]
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val view: View = inflater.inflate(R.layout.podcast_tab_bar_fragment, container, false)
        val audioQueueToolbar = view.findViewById<MaterialToolbar>(R.id.podcast_toolbar_menu)
        audioQueueToolbar?.title = appResources.getString(R.string.audio_universe_title)
        // Only the audio-queue item is consumed (true); any other item returns false.
        audioQueueToolbar.setOnMenuItemClickListener { menuItem: MenuItem ->
            when (menuItem.itemId) {
                R.id.menu_open_audio_queue -> {
                    navigator.startAudioQueueActivity()
                    return@setOnMenuItemClickListener true
                }
            }
            false
        }

        // This is created on every onCreateView but is added only when the container is empty.
        val audioUniverseFragment = AudioUniverseFragment.newInstance(true)

        try {
            // After recreation the child fragment manager has already restored the child, so this
            // check stops a second AudioUniverseFragment being stacked in the container.
            if (childFragmentManager.findFragmentById(R.id.audio_universe_fragment_container_tabbar) == null) {
                childFragmentManager.beginTransaction()
                    .add(R.id.audio_universe_fragment_container_tabbar, audioUniverseFragment)
                    .commit()
            }
        } catch (e: Exception) {
            // A failed transaction is only logged, and the view is still returned without the
            // child.
            L.d(logTag, "Error: $e")
        }


        return view
    }

    override fun onResume() {
        super.onResume()
        // The block runs only for a non-null id. An empty id skips navigation but still clears the
        // activity's deeplink map and intent, and the host must be a BaseKtActivity or the cast
        // throws.
        podcastId?.let { podcastId ->
            if (podcastId.isNotEmpty()) {
                this.navigator.startPodcastOverviewActivity(podcastId)
            }
        // this prevents the activity from opening repeatidly
        (this.activity as BaseKtActivity).deeplinkMap = mapOf()
        (this.activity as BaseKtActivity).intent = Intent()
        // Without this, returning from the overview would resume this fragment and open the same
        // podcast again.
        this.podcastId = null
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
