/*
 * Shows a list of article teaser cards that starts either fully shown or collapsed to the first
 * teaser, with an optional trailing button that toggles between the two states. getItemViewType
 * picks a layout for each teaser from the images it has, and onCreateViewHolder inflates that
 * layout. onBindViewHolder fills teaser cards through ArticleTeaserCardHelper and labels the
 * button from expanded. Clicking the button flips expanded and redraws the whole list, and after a
 * collapse it reports the first teaser's category. getItemCount keeps the button at the last
 * position.
 */
package dk.velrotor.mobile_edition.cards

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.velrotor.reader.base.AppResources
import com.velrotor.reader.base.ContextHolder
import com.velrotor.reader.base.model.Teaser
import com.velrotor.reader.ui.kioskcontent.OnListCollapsedListener
import com.velrotor.reader.ui.kioskcontent.ViewHolder
import dk.velrotor.mobile_edition.MobileEditionModule
import dk.velrotor.mobile_edition.R
import javax.inject.Inject

class TeaserListAdapter @Inject constructor(
    private val module: MobileEditionModule,
    private val teasers: List<Teaser>,
    private var expanded: Boolean,
    private val collapsedListener: OnListCollapsedListener
) : RecyclerView.Adapter<ViewHolder>() {
    protected val TEASER_TOP_IMAGE_TYPE = 1
    protected val TEASER_TYPE_LEFT_IMAGE = 2
    protected val TEASER_TYPE_TEXT_ONLY = 3
    protected val EXPAND_COLLAPSE_BUTTON = 4
    private var articleCardHelper: ArticleTeaserCardHelper = ArticleTeaserCardHelper(module)
    /**
     * Computed once at construction, so the button stays after expanding and can collapse the list
     * again; it only appears for more than one teaser that starts collapsed.
     */
    private var showExpandButton: Boolean = teasers.size > 1 && !expanded
    private val appResources: AppResources = ContextHolder.getInstance().appResources

    override fun getItemViewType(position: Int): Int {
        // The button check comes before indexing teasers, because the button's position can lie
        // past the teasers shown. For example, 3 collapsed teasers give a count of 2, so position
        // 1 is the button and position 0 is a teaser.
        if (showExpandButton && position == itemCount - 1) {
            return EXPAND_COLLAPSE_BUTTON
        }
        val teaser = teasers[position]

        // A landscape or square image gives a top-image card, a portrait image alone gives a
        // left-image card, and no image gives a text-only card.
        return if (teaser.landscapeImage == null && teaser.squareImages == null) {
            if (teaser.portraitImage != null) TEASER_TYPE_LEFT_IMAGE else TEASER_TYPE_TEXT_ONLY
        } else TEASER_TOP_IMAGE_TYPE

    }

    fun toggleExpand() {
        expanded = !expanded
        // A full refresh is used because both the item count and the button label change.
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (holder is TeaserCardViewHolder) {
            articleCardHelper.setupArticleCardView(teasers[position], holder)
        }
        if (holder is ListButtonViewHolder) {
            // While collapsed, the label includes the total number of teasers, not the number
            // currently shown.
            holder.getButton()?.text = if (expanded) {
                appResources.getString(R.string.collapse)
            } else {
                appResources.getString(R.string.showAllArticles, teasers.size)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        lateinit var view: View

        return when (viewType) {
            TEASER_TOP_IMAGE_TYPE -> {
                view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.teaser_item_top_image, parent, false)
                TeaserCardViewHolder(view)
            }
            TEASER_TYPE_LEFT_IMAGE -> {
                view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.teaser_item_left_image, parent, false)
                TeaserCardViewHolder(view)
            }
            TEASER_TYPE_TEXT_ONLY -> {
                view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.teaser_item_text_only, parent, false)
                TeaserCardViewHolder(view)
            }
            EXPAND_COLLAPSE_BUTTON -> {
                view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.category_list_expand_collapse_button, parent, false)
                ListButtonViewHolder(view).apply {
                    getButton()?.setOnClickListener {
                        this@TeaserListAdapter.toggleExpand()

                        // This check runs after toggleExpand, so it is true only when the click
                        // has just collapsed the list.
                        if (!expanded && teasers.isNotEmpty()) {
                            collapsedListener.listCollapsed(
                                teasers[0].category
                            )
                        }
                    }
                }
            }
            // Unknown view type: reading the uninitialized view throws
            else -> TeaserCardViewHolder(view)
        }
    }

    /**
     * For 5 teasers with the button: collapsed gives 1 + 1 = 2 items, and expanded gives 5 + 1 =
     * 6. An empty list never shows the button, so it has 0 items.
     */
    override fun getItemCount() = (if (expanded) teasers.size else minOf(1, teasers.size)) + (if (showExpandButton) 1 else 0)
}
