/*
 * Shows the user's bookmarked articles in a RecyclerView. onCreateView inflates the layout, fills
 * the toolbar and empty-state texts, creates the view model and adapter, and starts collecting the
 * bookmark flow. Each emitted list passes through submitBookmarks, which hands it to the adapter,
 * hides the progress bar and shows the empty-state container when the list is empty. onViewCreated
 * then replaces the list layout with a grid using the column count chosen at construction. The
 * adapter calls back through BookmarkInterface to open an article, scroll or toggle the empty
 * state, and onDetach has it run executeDeletion.
 */
package dk.velrotor.bookmarks

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.MaterialToolbar
import com.velrotor.reader.base.ContextHolder
import com.velrotor.reader.base.model.Article
import com.velrotor.reader.base.model.json.configuration.TabbarItemConfiguration
import com.velrotor.reader.base.model.json.modules.ModuleItemConfiguration
import com.velrotor.reader.base.navigator.Navigator
import com.velrotor.reader.base.utils.Logging
import com.velrotor.reader.base.utils.Screen
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@AndroidEntryPoint
class BookmarksFragment : BookmarksItemsAdapter.BookmarkInterface, Hilt_BookmarksFragment() {

    lateinit var  adapter: BookmarksItemsAdapter

    lateinit var bookmarksViewModel: BookmarksViewModel

    private var spanCount: Int = 2
    lateinit var recyclerView: RecyclerView

    @Inject
    lateinit var navigator: Navigator

    init {
        ContextHolder.instance.appResources.getBoolean(R.bool.use_bookmarks)
        try {
            // The column count depends on screen size and orientation. A big screen in landscape
            // gets 3, a big screen in portrait gets 2, and any other screen gets 1. If reading the
            // screen or configuration throws, the field keeps its default of 2 and only a debug
            // log is written.
            spanCount = if (Screen.isBigScreen()) {
                if (ContextHolder.instance.context.resources.configuration.orientation != Configuration.ORIENTATION_PORTRAIT) {
                    3
                } else {
                    2
                }
            } else {
                1
            }
        }catch (exeption: Exception) {
            Logging.debug(this, "Error at init Bookmarks module")
        }
    }

    /**
     * The adapter calls this to show or hide the empty-state container. When the fragment has no
     * view, the safe calls make it do nothing.
     */
    override fun notifyUiNoBookmarks(noBookmarksAvailable: Boolean) {
        val noBookmarksContainer = view?.findViewById<ConstraintLayout>(R.id.no_bookmarks_container)
        if (noBookmarksAvailable) {
            noBookmarksContainer?.visibility = View.VISIBLE
        } else {
            noBookmarksContainer?.visibility = View.GONE
        }
    }

    companion object {

        fun newInstance(
            modulesConfiguration: List<ModuleItemConfiguration>?,
            parentConfiguration: TabbarItemConfiguration
        ): BookmarksFragment =
            BookmarksFragment().apply {
                // Whatever reads these arguments back must use the same two string keys.
                arguments = bundleOf(
                    "configuration.key" to modulesConfiguration,
                    "parent.configuration.key" to parentConfiguration,
                )
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
       val view = inflater.inflate(R.layout.bookmarks_fragment, container, false)

        recyclerView = view.findViewById(R.id.bookmarks_recycler_view)

        val toolbar = view.findViewById<MaterialToolbar>(R.id.toolbar_bookmarks)
        toolbar.title = ContextHolder.instance.appResources.getString(R.string.bookmark)
        val noBookmarksContainer = view.findViewById<ConstraintLayout>(R.id.no_bookmarks_container)
        val noBookmarksTv = view.findViewById<TextView>(R.id.no_bookmark_tv)
        noBookmarksTv.text = ContextHolder.instance.appResources.getString(R.string.bookmark_no_bookmarks)

        // The ViewModelProvider is keyed on the fragment, so the view model lives as long as the
        // fragment and not just its view.
        bookmarksViewModel = ViewModelProvider(this)[BookmarksViewModel::class.java]

        val linearLayoutManager = LinearLayoutManager(context)

        adapter = BookmarksItemsAdapter(this)
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.adapter = adapter

        // The collection runs on the view lifecycle scope, so it stops when the view is destroyed.
        // Each emission replaces the adapter's whole list.
        viewLifecycleOwner.lifecycleScope.launch {
            bookmarksViewModel.getBookmarksFromDb().collect { bookmarks ->
                submitBookmarks(bookmarks,noBookmarksContainer)
            }
        }

        return view
    }

    override fun onDetach() {
        // This runs before super.onDetach, so the adapter's deletion step happens while the
        // fragment is still attached.
        adapter.executeDeletion()
        super.onDetach()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This replaces the LinearLayoutManager set in onCreateView, so the list is shown as a
        // grid with spanCount columns.
        recyclerView.layoutManager =
            androidx.recyclerview.widget.GridLayoutManager(context, spanCount)
    }

    override fun navigateToArticle(article: Article, mBookmarkedArticles: List<Article>) {
        // The full bookmarked list is passed along with the chosen article, so the navigator
        // receives the article together with the rest of the bookmarks.
        navigator.startDynamicArticleFromBookmarks(article, mBookmarkedArticles)
    }

    override fun notifyPosition(position: Int) {
        recyclerView.scrollToPosition(position)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private suspend fun submitBookmarks(
        list: List<Article>,
        noBookmarksContainer: ConstraintLayout?
    ) {
        // Adapter and view updates are switched to the main thread, whatever dispatcher the flow
        // emits on.
        withContext(Dispatchers.Main) {
            adapter.submitList(list)
            view?.findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.GONE
            // A non-empty list leaves the empty-state container's visibility unchanged here.
            if (list.isEmpty()) {
                // No bookmarks available set visibility of view with no bookmarks text
                view?.findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.GONE
                noBookmarksContainer?.visibility = View.VISIBLE
            }
        }
    }
}
