/*
 * Shows RSS items in a RecyclerView through ListAdapter, which compares each submitted list with
 * the old one using DIFF_CALLBACK and rebinds only the rows that changed. Each bind fills the
 * row's texts, chooses a local or a remote image for Glide and sets a click listener that reports
 * back through Interaction. Recycling a row cancels its pending image load. Time texts are
 * converted from the feed's fixed pattern into the pattern held in the app's resources.
 */
package dk.velrotor.live_feed.tabbaritem

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.velrotor.reader.base.ContextHolder
import com.velrotor.reader.base.model.FullRSS
import com.velrotor.reader.base.utils.storage.Storage
import dk.velrotor.live_feed.R
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * The items of one live feed tab: category, time, headline and image of each RSS item. A tap
 * reports the item and its position.
 */
class LiveFeedContentAdapter(
    private val interaction: Interaction
) : ListAdapter<FullRSS, LiveFeedContentAdapter.LiveFeedContentViewHolder>(DIFF_CALLBACK) {

    interface Interaction {
        fun onItemSelected(position: Int, item: FullRSS)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LiveFeedContentViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.live_feed_left_image, parent, false)
        return LiveFeedContentViewHolder(view)
    }

    override fun onBindViewHolder(holder: LiveFeedContentViewHolder, position: Int) {
        val item = getItem(position)
        holder.itemView.setOnClickListener {
            // The position is read when the tap happens, not at bind time, so it follows moves
            // made since then; it is RecyclerView.NO_POSITION (-1) once the row is no longer tied
            // to an adapter item.
            interaction.onItemSelected(holder.bindingAdapterPosition, item)
        }
        // A null category or title shows as empty text, so a reused row never keeps the previous
        // item's text.
        holder.category.text = item.category ?: ""
        holder.headline.text = item.title ?: ""
        holder.time.text = formatTime(item.published)

        val image = item.image
        if (image.isNullOrEmpty()) {
            holder.image.setImageDrawable(null)
            // A row without an image hides the view entirely, and the texts take its space.
            holder.image.visibility = View.GONE
        } else {
            // A downloaded copy of the image is preferred over the remote one.
            val local = item.getLocalImageName(image)
            val url = if (Storage.getInstance().doesFileExists(local)) {
                "file://" + Storage.getInstance().getFile(local).absolutePath
            } else {
                image
            }
            holder.image.visibility = View.VISIBLE
            // Images are center-cropped to the view and fade in over 400 ms.
            Glide.with(holder.image.context).load(url).centerCrop()
                .transition(DrawableTransitionOptions().crossFade(400)).into(holder.image)
        }
    }

    override fun onViewRecycled(holder: LiveFeedContentViewHolder) {
        super.onViewRecycled(holder)
        // A late image of the previous item must not land in the reused row.
        Glide.with(holder.image.context).clear(holder.image)
    }

    /**
     * published starts with "yyyy-MM-dd HH:mm"; it is shown in the rssTimeFormat pattern, or as it
     * is when it does not parse.
     */
    private fun formatTime(published: String?): String {
        // Only the start of the text is parsed, so anything after HH:mm, such as seconds, is
        // ignored. Null or empty input gives an empty time.
        if (published.isNullOrEmpty()) return ""
        return try {
            val parsed = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).parse(published)
            // Both formatters use the default locale, so month and day names in the output follow
            // the device language.
            val pattern = ContextHolder.getInstance().appResources.getString(R.string.rssTimeFormat)
            SimpleDateFormat(pattern, Locale.getDefault()).format(parsed!!)
        } catch (e: ParseException) {
            published
        }
    }

    class LiveFeedContentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val category: TextView = itemView.findViewById(R.id.rss_today_yesterday)
        val time: TextView = itemView.findViewById(R.id.rss_time)
        val headline: TextView = itemView.findViewById(R.id.rss_headline)
        val image: ImageView = itemView.findViewById(R.id.rss_image)
    }

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<FullRSS>() {
            // Rows are matched by GUID, so an item that changes place is animated as a move rather
            // than as a removal and an insertion.
            override fun areItemsTheSame(oldItem: FullRSS, newItem: FullRSS): Boolean =
                oldItem.GUID == newItem.GUID

            // A matched row is rebound only when one of these fields differs.
            override fun areContentsTheSame(oldItem: FullRSS, newItem: FullRSS): Boolean =
                oldItem.GUID == newItem.GUID &&
                    oldItem.title == newItem.title &&
                    oldItem.description == newItem.description &&
                    oldItem.image == newItem.image &&
                    oldItem.category == newItem.category
        }
    }
}
