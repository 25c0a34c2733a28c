/*
 * Shows ProvisionalItem issues in a RecyclerView through ListAdapter, which compares submitted
 * lists using DIFF_CALLBACK. Each bind resets the date and title views and lets the Interaction
 * fill or hide them. It then sizes the cover from the largest front page and loads the cover with
 * Glide. Clicks go back through the same Interaction.
 */
package dk.velrotor.publication

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.velrotor.reader.base.model.ProvisionalKt
import com.velrotor.reader.base.view.AspectImageView

/**
 * Cover cards of a publication's issues. The module decides per item whether the date or the
 * title is shown (onItemReady); a tap on a card opens the issue (onItemSelected).
 * [fillContainer] is the module's setting; the cards fill their grid cell in both layouts.
 */
class PublicationAdapter(
    private val interaction: Interaction,
    fillContainer: Boolean
) : ListAdapter<ProvisionalKt.ProvisionalItem, PublicationAdapter.PublicationItemHolder>(DIFF_CALLBACK) {

    interface Interaction {
        fun onItemReady(
            item: ProvisionalKt.ProvisionalItem,
            date: String,
            itemDateTv: TextView,
            itemTitleTv: TextView
        )

        fun onItemSelected(item: ProvisionalKt.ProvisionalItem)
    }

    class PublicationItemHolder(view: View) : RecyclerView.ViewHolder(view) {
        val card: View = view.findViewById(R.id.front_page_card_view_placeholder)
        val coverImageView: AspectImageView = view.findViewById(R.id.front_page_image)
        val titleTv: TextView = view.findViewById(R.id.kiosk_frontpage_text)
        val dateTv: TextView = view.findViewById(R.id.kiosk_frontpage_date)
        val articlesButton: View = view.findViewById(R.id.cover_card_quick_button_articles)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PublicationItemHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.kiosk_phone_frontpage_place_holder_item_frontpage_only, parent, false)
        // No bind makes the articles button visible again, so hiding it once per created row is
        // enough.
        return PublicationItemHolder(view).apply { articlesButton.visibility = View.GONE }
    }

    override fun onBindViewHolder(holder: PublicationItemHolder, position: Int) {
        val item = getItem(position)
        // A recycled row may have had a view hidden by onItemReady for its previous item.
        holder.titleTv.visibility = View.VISIBLE
        holder.dateTv.visibility = View.VISIBLE
        // The texts are blanked as well, so a callback that fills only one view leaves no stale
        // text in the other.
        holder.titleTv.text = ""
        holder.dateTv.text = ""
        // The date handed over is the item's detailed publication date string, ready to be placed
        // in a view.
        interaction.onItemReady(item, item.formattedPublicationDateDetailed, holder.dateTv, holder.titleTv)

        item.largestFrontPage?.let { holder.coverImageView.setAspectRatio(it.width, it.height) }
        // The Glide request is tied to the image view. A failed cover load shows the placeholder
        // card, and covers fade in over 400 ms.
        Glide.with(holder.coverImageView)
            .load(item.coverImageUrl)
            .apply(RequestOptions().error(R.drawable.card_front_page_placeholder))
            .transition(DrawableTransitionOptions().crossFade(400))
            .into(holder.coverImageView)

        // The listener is replaced on each bind and captures this bind's item.
        holder.card.setOnClickListener { interaction.onItemSelected(item) }
    }

    companion object {
        /**
         * An issue is identified by its customer and catalog; any other change rebinds the card.
         */
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<ProvisionalKt.ProvisionalItem>() {
            // The same customer and catalog mean the same issue, so an issue that changes place is
            // animated as a move.
            override fun areItemsTheSame(
                oldItem: ProvisionalKt.ProvisionalItem,
                newItem: ProvisionalKt.ProvisionalItem
            ): Boolean = oldItem.catalog == newItem.catalog && oldItem.customer == newItem.customer

            override fun areContentsTheSame(
                oldItem: ProvisionalKt.ProvisionalItem,
                newItem: ProvisionalKt.ProvisionalItem
            ): Boolean = oldItem == newItem
        }
    }
}
