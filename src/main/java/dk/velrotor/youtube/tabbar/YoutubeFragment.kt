/*
 * Shows a playlist's videos in a grid. onCreateView inflates the layout, picks the column count,
 * shows the progress bar and starts a coroutine tied to the fragment's lifecycle. That coroutine
 * fetches the entries for the playlist id on an IO thread. It then switches to the main thread to
 * attach an adapter and hide the progress bar. onResume reports the screen as opened each time the
 * fragment resumes.
 */
package dk.velrotor.youtube.tabbar

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velrotor.reader.base.ContextHolder
import com.velrotor.reader.base.tracking.TrackingUtilities
import com.velrotor.reader.base.utils.Screen
import dk.velrotor.youtube.R
import dk.velrotor.youtube.util.YoutubeContentAdapter
import dk.velrotor.youtube.util.YoutubeContentLoader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class YoutubeFragment: Fragment() {

    private var recyclerView: RecyclerView? = null
    private var adapter: YoutubeContentAdapter? = null
    private var layoutManager: GridLayoutManager? = null

    private var progressBar: ProgressBar? = null
    private val appResources = ContextHolder.getInstance().appResources

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view: View? = inflater.inflate(R.layout.youtubeplayer_fragment, container, false)
        recyclerView = view?.findViewById(R.id.youtube_player_recycler_view)

        //Two columns on big screens or in landscape, otherwise one
        var columnCount = when {
            // For example, a phone held upright gets one column, and the same phone turned
            // sideways gets two.
            Screen.isBigScreen() || Screen.isInLandscape() -> 2
            else -> 1
        }

        layoutManager = GridLayoutManager(activity, columnCount)
        recyclerView?.layoutManager = layoutManager

        progressBar = view?.findViewById(R.id.youtube_player_progressbar)
        setProgressVisible(true)

        // The load runs on the IO dispatcher so that a slow fetch does not block the UI thread
        // while the progress bar is showing.
        lifecycleScope.launch (Dispatchers.IO){
            val youtubeContentLoader = YoutubeContentLoader()

            val youTubeEntries = youtubeContentLoader.getYouTubeItems(appResources.getString(R.string.youtube_playlist_id))

            // Views and the adapter may only be touched on the main thread, so the result is
            // handed back here.
            withContext(Dispatchers.Main){

                // An empty result sets no adapter, so the grid stays blank with no message.
                if (youTubeEntries.isNotEmpty()) {

                    adapter = YoutubeContentAdapter(requireContext(),  youTubeEntries, true)
                    recyclerView?.adapter = adapter
                }
                // The progress bar is hidden whether or not any entries came back.
                setProgressVisible(false)
            }
        }
        return view
    }

    private fun setProgressVisible(visible: Boolean) {
        // INVISIBLE rather than GONE keeps the bar's space in the layout, so nothing shifts when
        // it hides.
        progressBar?.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    override fun onResume() {
        super.onResume()
        // Because this runs on every resume, coming back from the background counts as another
        // opening.
        TrackingUtilities.trackScreenOpening("Videos")
    }
}
