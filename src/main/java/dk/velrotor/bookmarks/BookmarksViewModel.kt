/*
 * Supplies the bookmarks screen with articles from BookmarksRepository, sorted by
 * Article.PublishedPageRefComparator and emitted through a cold flow, and converts HTML article
 * bodies to plain text for the adapter.
 */
package dk.velrotor.bookmarks

import android.app.Application
import android.os.Build
import android.text.Html

import androidx.lifecycle.AndroidViewModel

import com.velrotor.reader.base.model.Article

import java.util.Collections

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class BookmarksViewModel(application: Application) :
    AndroidViewModel(application) {

    companion object {
        fun convertHtmlContentAsText(htmlRaw: String): String {
            // FROM_HTML_MODE_LEGACY exists from API 24; older versions fall back to the deprecated
            // single-argument form.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Html.fromHtml(htmlRaw, Html.FROM_HTML_MODE_LEGACY).toString()
            } else {
                @Suppress("DEPRECATION")
                Html.fromHtml(htmlRaw).toString()
            }
        }
    }

    private val repository: BookmarksRepository = BookmarksRepository()

    suspend fun getBookmarksFromDb(): Flow<List<Article>> = flow<List<Article>> {
        // A failed read is swallowed: the flow emits nothing and completes. On success the
        // returned list is sorted in place, so it must be mutable, before its single emission.
        runCatching { repository.getBookmarkArticlesFromDb() }.onSuccess {
            Collections.sort(it, Article.PublishedPageRefComparator())
            emit(it)
        }
    }
}
