/*
 * Hosts the video tab, which has a toolbar and a container that holds a YoutubeFragment as a
 * child. newInstance opens a private preferences file, stores it on the new fragment and resets
 * the "youtubeMoreVideos" flag to false. On each onCreateView, checkField runs before anything is
 * inflated. The view then gets its toolbar title from app resources, and a fresh YoutubeFragment
 * is placed in the container.
 */
package dk.velrotor.youtube.tabbar

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.Toolbar
import com.velrotor.reader.base.AppResources
import com.velrotor.reader.base.ContextHolder
import dagger.hilt.android.AndroidEntryPoint
import dk.velrotor.youtube.R
import dk.velrotor.youtube.util.VerificationYoutubeModule

@AndroidEntryPoint
class YoutubeTabBarFragment: Hilt_YoutubeTabBarFragment() {

    /**
     * This is set only by newInstance, and reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var prefs: SharedPreferences
    val resources: AppResources = ContextHolder.getInstance().appResources

    companion object {
        fun newInstance(deeplinkMap: Map<String, String>): YoutubeTabBarFragment {
            return YoutubeTabBarFragment()
                .also {
                    it.prefs = ContextHolder.getInstance().context.getSharedPreferences("dk.velrotor.youtubeModule",
                        Context.MODE_PRIVATE
                    )
                    // apply() writes the change in the background, so newInstance does not wait
                    // for the disk write.
                    it.prefs.edit().putBoolean("youtubeMoreVideos",false).apply()
                }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The module's resources are passed to checkField, which runs before the layout is
        // inflated.
        val verificationModule = VerificationYoutubeModule(resources)
        verificationModule.checkField()

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val view  = inflater.inflate(R.layout.youtube_tab_bar_fragment, container, false)
        view.findViewById<Toolbar>(R.id.youtube_toolbar_menu).title = resources.getString(R.string.title_module_youtube)

        val youtubeLayout: FrameLayout = view.findViewById(R.id.youtube_fragment)
        // This runs on every onCreateView, so each new view gets a fresh YoutubeFragment. It is a
        // child of this tab and not on the back stack, so Back leaves the tab as from any other.
        childFragmentManager.beginTransaction().replace(
            youtubeLayout.id,
            YoutubeFragment()
        ).commit()

        return view
    }

    /**
     * Only calls super, so it adds no teardown of its own.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
