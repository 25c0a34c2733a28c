/*
 * Builds a RecyclerView feed from positionTypeMap, where each entry's sType picks both the layout
 * inflated in onCreateViewHolder and the card helper that fills it in onBindViewHolder. The item
 * count comes only from that map, and the teasers and categories lists are reached by index from
 * the adapter position. onCreateViewHolder stores the parent's context, and the category branch of
 * onBindViewHolder reads it, so a holder must be created before any category card binds. Each bind
 * builds a new helper from the module and the data lists given to the constructor.
 */
package dk.velrotor.mobile_edition

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.velrotor.reader.base.model.ProvisionalItem
import com.velrotor.reader.base.model.Teaser
import com.velrotor.reader.ui.kioskcontent.OnListCollapsedListener
import com.velrotor.reader.ui.kioskcontent.ViewHolder

import dk.velrotor.mobile_edition.cards.ArticleTeaserCardHelper
import dk.velrotor.mobile_edition.cards.CategoryListCardHelper
import dk.velrotor.mobile_edition.cards.CategoryListCardViewHolder
import dk.velrotor.mobile_edition.cards.CoverImageCardHelper
import dk.velrotor.mobile_edition.cards.CoverImageCardViewHolder
import dk.velrotor.mobile_edition.cards.FrontPageCardHelper
import dk.velrotor.mobile_edition.cards.FrontPageCardViewHolder
import dk.velrotor.mobile_edition.cards.TeaserCardViewHolder

class MobileEditionAdapter(
    private val provisionalItem: ProvisionalItem,
    private val positionTypeMap: List<MobileEditionViewType>,
    private val module: MobileEditionModule,
    private val categories: List<String>,
    private val teasers: List<Teaser>,
    private val onListCollapsedListener: OnListCollapsedListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Set on every onCreateViewHolder call. Because it is lateinit, reading it before any holder
     * has been created throws.
     */
    private lateinit var context: Context

    /**
     * The sType values in positionTypeMap must use these codes. The three teaser codes all share
     * one layout and one holder type.
     */
    companion object {
        val COVER_IMAGE_OVERLAY_TYPE = 1
        val COVER_IMAGE_TOP_BOTTOM_TYPE = 2
        val FRONT_PAGE = 3
        val CATEGORY_LIST_CARD_TYPE = 4
        val TEASER_CARD_TYPE = 5
        val TEASER_CARD_TOP_IMAGE_TYPE = 6
        val TEASER_CARD_LEFT_IMAGE_TYPE = 7
    }

    /**
     * Positions inside the map take their entry's sType. Any later position falls back to the
     * plain teaser card.
     */
    override fun getItemViewType(position: Int): Int {
        return when (position < positionTypeMap.size) {
            true -> positionTypeMap[position].sType
            false -> TEASER_CARD_TYPE
        }
    }

    /**
     * Looks for the first category card whose sIndex equals the category's index in categories, or
     * returns -1. For example, with categories ["A","B"] and a map of [front page, category sIndex
     * 0, category sIndex 1], "B" has index 1, so the result is 2.
     */
    fun getPositionOfCategoryCard(category: String): Int {
        for (i in positionTypeMap.indices) {
            val viewType = positionTypeMap[i]
            if (viewType.sType == CATEGORY_LIST_CARD_TYPE && categories.indexOf(category) == viewType.sIndex) {
                return i
            }
        }
        return -1
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val adapterPosition = holder.bindingAdapterPosition
        // The map entry is looked up by the holder's bindingAdapterPosition, while the category
        // and teaser branches below index by the position parameter.
        val viewType = positionTypeMap[adapterPosition]
        val type = viewType.sType
        if (type == COVER_IMAGE_OVERLAY_TYPE || type == COVER_IMAGE_TOP_BOTTOM_TYPE) {
            // When there is no topStory, the cover holder is not bound here and keeps whatever it
            // last showed.
            if (provisionalItem.topStory != null) {
                val coverImageCardHelper =
                    CoverImageCardHelper(module, provisionalItem)
                val topStory = provisionalItem.topStory
                coverImageCardHelper.setupCoverImageCardView(
                    topStory!!,
                    holder as CoverImageCardViewHolder
                )
            }
        } else if (type == FRONT_PAGE) {
            val frontPageCardHelper =
                FrontPageCardHelper(module, provisionalItem)
            frontPageCardHelper.setupCardView(
                holder as FrontPageCardViewHolder,
                hasArticles()
            )
        } else if (type == CATEGORY_LIST_CARD_TYPE) {
            val categoryListCardHelper = CategoryListCardHelper(
                context, module, categories, teasers
            )
            // The category index is one less than the adapter position. For example, position 3
            // binds category slot 2. The expanded flag comes from the map entry.
            categoryListCardHelper.setupCardView(
                position - 1,
                holder as CategoryListCardViewHolder,
                viewType.mExpanded,
                onListCollapsedListener
            )
        } else if (type == TEASER_CARD_LEFT_IMAGE_TYPE || type == TEASER_CARD_TOP_IMAGE_TYPE || type == TEASER_CARD_TYPE) {
            var teaserToBind: Teaser? = null
            // The teaser index equals the adapter position. With 5 teasers, position 7 passes null
            // to the helper.
            if (position < teasers.size) {
                teaserToBind = teasers[position]
            }
            val articleTeaserCardHelper =
                ArticleTeaserCardHelper(module)
            articleTeaserCardHelper.setupArticleCardView(
                teaserToBind,
                holder as TeaserCardViewHolder
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        context = parent.context
        val layoutInflater = LayoutInflater.from(parent.context)
        // Unknown view types reach the else branch with no view inflated and fail there
        lateinit var view: View
        return when {
            viewType == COVER_IMAGE_OVERLAY_TYPE -> {
                view = layoutInflater.inflate(R.layout.cover_image_overlay, parent, false)
                CoverImageCardViewHolder(view)
            }
            viewType == COVER_IMAGE_TOP_BOTTOM_TYPE -> {
                view = layoutInflater.inflate(R.layout.cover_image_top_bottom, parent, false)
                CoverImageCardViewHolder(view)
            }
            viewType == FRONT_PAGE -> {
                view = layoutInflater.inflate(
                    R.layout.kiosk_phone_frontpage_place_holder_item_frontpage_only,
                    parent,
                    false
                )
                FrontPageCardViewHolder(view)
            }
            viewType == CATEGORY_LIST_CARD_TYPE -> {
                view = layoutInflater.inflate(R.layout.category_list_card, parent, false)
                CategoryListCardViewHolder(view)
            }
            // All three teaser codes inflate the top-image layout. Any difference between them
            // must come from the helper, not from the layout.
            viewType == TEASER_CARD_LEFT_IMAGE_TYPE || viewType == TEASER_CARD_TOP_IMAGE_TYPE || viewType == TEASER_CARD_TYPE -> {
                view = layoutInflater.inflate(R.layout.kiosk_teaser_top_image, parent, false)
                TeaserCardViewHolder(view)
            }
            else -> ViewHolder(view)
        }
    }


    override fun getItemCount(): Int {
        // Teasers beyond the map entries are never counted, so they get no position.
        return positionTypeMap.size
    }

    protected fun hasArticles(): Boolean {
        // True when at least one teaser exists. The front page card is set up with this flag.
        return teasers.size > 0
    }

}
