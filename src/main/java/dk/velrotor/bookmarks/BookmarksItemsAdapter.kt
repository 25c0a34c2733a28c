/*
 * Displays bookmarked articles in a RecyclerView and handles removing them with a delayed commit.
 * submitList sets the backing list. Each bound card opens its article through BookmarkInterface.
 * Its delete button takes the article out of the list at once, pushes its index and value onto
 * removedArticles and shows a Snackbar. Undo puts the newest pending entry back, while a Snackbar
 * that times out calls executeDeletion, which hands every pending article to BookmarkUtility on an
 * IO coroutine and clears the stack. After each removal or undo the host is told whether the list
 * is now empty.
 */
package dk.velrotor.bookmarks

import android.graphics.drawable.Drawable
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import com.velrotor.reader.base.ContextHolder
import com.velrotor.reader.base.model.Article
import com.velrotor.reader.base.model.Image
import com.velrotor.reader.base.utils.storage.Storage

import java.util.ArrayList

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class BookmarksItemsAdapter(
    private val bookmarkInterface: BookmarkInterface
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Stack of removals not yet committed, each pairing the index the article had with the article
     * itself; undo takes from the end, and executeDeletion drains all of it.
     */
    private val removedArticles = mutableListOf<Pair<Int, Article>>()

    /**
     * Callbacks to the hosting screen: the position restored by an undo, whether the list became
     * empty, and a card tap together with the current list.
     */
    interface BookmarkInterface {
        fun notifyPosition(position: Int)
        fun notifyUiNoBookmarks(noBookmarksAvailable: Boolean)
        fun navigateToArticle(article: Article, mBookmarkedArticles: List<Article>)
    }

    /**
     * Looks up the card views once per holder; every view but the delete button is nullable, so
     * binding skips any the layout lacks.
     */
    open class BookmarksViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val cardItem: CardView? = itemView.findViewById(R.id.bookmark_card)
        val imageitem: ImageView? = itemView.findViewById(R.id.bookmark_image)
        val headlineTextView: TextView? = itemView.findViewById(R.id.bookmark_headline)
        val subTitleTextView: TextView? = itemView.findViewById(R.id.bookmark_subtitle_text)
        val contentTextView: TextView? = itemView.findViewById(R.id.bookmark_content_text)
        val catalogTitleTextView: TextView? = itemView.findViewById(R.id.bookmark_catalog_title)
        val deleteButton: ImageButton = itemView.findViewById(R.id.bookmark_button)
    }

    private var articles: List<Article> = ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.bookmarks_item, parent, false)
        return BookmarksViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val article = articles[position]
        if (holder is BookmarksViewHolder) {
            val landscapeThumbnail = loadThumbnail(article)

            holder.headlineTextView?.text = article.title
            holder.subTitleTextView?.text = article.subtitle
            holder.contentTextView?.text = BookmarksViewModel
                .convertHtmlContentAsText(article.rawContent)
            holder.catalogTitleTextView?.text = article.catalog.formattedTitle
            holder.imageitem?.setImageDrawable(landscapeThumbnail)
            // articles is read inside the lambda, so the tap passes the list as it stands when the
            // card is tapped, not when it was bound.
            holder.cardItem?.setOnClickListener { bookmarkInterface.navigateToArticle(article, articles) }
            // The holder is passed rather than the bound position, so the removal uses the
            // holder's adapter position at the moment of the tap.
            holder.deleteButton.setOnClickListener { removeBookmark(holder) }
        }
    }

    /**
     * Stores the given list as the backing list; removal and undo cast it to MutableList, so the
     * list passed in has to be mutable, and every row is rebound.
     */
    fun submitList(list: List<Article>) {
        articles = list
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return articles.size
    }

    override fun getItemId(position: Int): Long {
        val progress = (articles[position])
        return progress.getArticleID()
    }

    private fun removeBookmark(holder: RecyclerView.ViewHolder) {
        val position = holder.adapterPosition
        // NO_POSITION means the holder is not currently tied to a row, so the tap is ignored.
        if (position == RecyclerView.NO_POSITION) return
        val article = articles[position]
        // indexOf returns the first element equal to the article, which is the tapped position
        // unless an equal article sits earlier in the list.
        val index = articles.indexOf(article)
        // With [A, B, C] and B tapped, B is removed, (1, B) is pushed and row 1 is animated out.
        val removedArticle = (articles as MutableList).removeAt(index)
        removedArticles.add(Pair(index, removedArticle))
        notifyItemRemoved(index)

        Snackbar.make(holder.itemView, ContextHolder.getInstance().appResources.getQuantityString(R.plurals.count_bookmarks_deleted, 1), Snackbar.LENGTH_LONG)
            .addCallback(object : BaseTransientBottomBar.BaseCallback<Snackbar>() {
                override fun onShown(transientBottomBar: Snackbar?) {
                    super.onShown(transientBottomBar)
                }

                override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
                    // Only a timeout commits; a swipe, a following Snackbar or the undo action
                    // leaves entries pending, and the next timeout commits everything still on the
                    // stack.
                    if (event == DISMISS_EVENT_TIMEOUT) {
                        executeDeletion()
                    }
                }
            })
            .setTextColor(ContextHolder.getInstance().appResources.getColor(R.color.vl_text_on_brand_color))
            .setActionTextColor(ContextHolder.getInstance().appResources.getColor(R.color.vl_text_on_brand_color))
            .setBackgroundTint(ContextHolder.getInstance().appResources.getColor(R.color.vl_brand_color))
            .setAction(R.string.undo) { undoRemoval() }.show()

        if (articles.size == 0) bookmarkInterface.notifyUiNoBookmarks(true) else bookmarkInterface.notifyUiNoBookmarks(false)
    }

    /**
     * Returns the index used for reinsertion, or -1 when nothing was pending. The saved index is
     * capped at the current size: restoring an entry saved at 2 into a list of size 1 inserts it
     * at 1.
     */
    private fun undoRemoval(): Int {
        val size = removedArticles.size
        var insertPosition = -1
        if (size > 0) {
            val article = removedArticles.removeAt(size - 1)
            insertPosition = if (article.first > articles.size) articles.size
            else article.first
            (articles as MutableList).add(insertPosition, article.second)
            notifyItemInserted(insertPosition)
            bookmarkInterface.notifyPosition(insertPosition)

            if (articles.size == 0) bookmarkInterface.notifyUiNoBookmarks(true) else bookmarkInterface.notifyUiNoBookmarks(false)
        }

        return insertPosition
    }

    fun executeDeletion() {
        // The size check runs on the calling thread; the coroutine holds the lock on
        // removedArticles while committing and clearing, so overlapping executeDeletion calls run
        // one after another and a later one finds the stack already cleared.
        if (removedArticles.size > 0) {
            CoroutineScope(Dispatchers.IO).launch {
                synchronized(removedArticles) {
                    for (i in 0 until removedArticles.size) {
                        BookmarkUtility.bookmarkArticle(removedArticles[i].second, true)
                    }
                    removedArticles.clear()
                }
            }
        }
    }

    /**
     * Uses the first landscape image, else the first square one, else the first portrait one; with
     * none of these, imagePath keeps its initial value. The nullable result from createFromPath
     * goes straight to setImageDrawable.
     */
    private fun loadThumbnail(article: Article): Drawable? {
        var image: Image? = null
        if (article.getLandscapeImages() != null && article.getLandscapeImages().size > 0) {
            image = article.getLandscapeImages().get(0)
        }
        if (image == null && article.getSquareImages() != null && article.getSquareImages().size > 0) {
            image = article.getSquareImages().get(0)
        }
        if (image == null && article.getPortraitImages() != null && article.getPortraitImages().size > 0) {
            image = article.getPortraitImages().get(0)
        }
        var imagePath = ""
        if (image != null) {
            // Prefer the locally stored copy of the image over its URL
            var url = image.getImageURL(false)
            // The stored file is resolved from the image's location for its URL; when no file
            // exists there, the URL string itself is passed to createFromPath.
            val file = Storage.getInstance().getFile(image.getImageLocation(url))
            if (file.exists()) {
                url = file.absolutePath
            }
            imagePath = url
        }

        return Drawable.createFromPath(imagePath)
    }
}
