/*
 * Holds the child views of one teaser card so that a binder can fill them. Every child is looked
 * up inside the article_teaser container rather than in the whole item view.
 */
package dk.velrotor.mobile_edition.cards

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.velrotor.reader.ui.kioskcontent.ViewHolder
import dk.velrotor.mobile_edition.R

class TeaserCardViewHolder(itemView: View) : ViewHolder(itemView) {

    /**
     * The non-null type means construction throws if the inflated layout has no article_teaser
     * view.
     */
    var mRootLayout: ViewGroup = itemView.findViewById(R.id.article_teaser)
    /**
     * The child fields are nullable because findViewById returns null for an id that the inflated
     * layout lacks.
     */
    var mArticleImage: ImageView? = mRootLayout.findViewById(R.id.article_image)
    var mArticleHeadline: TextView? = mRootLayout.findViewById(R.id.article_headline)
    var mArticleSubTitle: TextView? = mRootLayout.findViewById(R.id.article_subtitle_text)
    var mArticleContent: TextView? = mRootLayout.findViewById(R.id.article_content_text)
    var mArticlePageNumber: TextView? = mRootLayout.findViewById(R.id.article_page_number)
    var mArticleCategory: TextView? = mRootLayout.findViewById(R.id.article_category)
}
