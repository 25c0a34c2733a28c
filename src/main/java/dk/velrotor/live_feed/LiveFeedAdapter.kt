/*
 * Shows RSS items as fixed-width cards in a RecyclerView. Callers hand lists to submitList or
 * clearList, and an AsyncListDiffer compares each one with the current list using diffCallback and
 * notifies the adapter. getItemCount and onBindViewHolder both read the differ's current list.
 * LiveFeedViewHolder fills each card's title, day label, time and image, and passes clicks and the
 * day-label lookup to the optional Interaction. Images load through Glide, and each card's load is
 * cancelled when its view is recycled.
 */
package dk.velrotor.live_feed

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.velrotor.reader.base.ContextHolder
import com.velrotor.reader.base.model.FullRSS
import com.velrotor.reader.base.model.json.modules.LiveFeedModuleConfiguration
import com.velrotor.reader.base.utils.Logging
import com.velrotor.reader.base.utils.storage.Storage

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlin.math.floor

class LiveFeedAdapter constructor(private val interaction: Interaction? = null,
                                  private val moduleConfiguration: LiveFeedModuleConfiguration
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    /**
     * Items are matched by GUID. A matched item is rebound only if its GUID, title, description,
     * image or category differs, so a change to any other field, such as published, leaves the
     * card as it is.
     */
    private val diffCallback = object : DiffUtil.ItemCallback<FullRSS>() {

        override fun areItemsTheSame(oldItem: FullRSS, newItem: FullRSS): Boolean {
            return oldItem.GUID == newItem.GUID
        }

        override fun areContentsTheSame(oldItem: FullRSS, newItem: FullRSS): Boolean {

            // Two nulls count as equal, and a null and a non-null value count as different.
            fun equal(input1: String?, input2: String?): Boolean {
                return if (input1 != null && input2 != null) {
                    input1 == input2
                } else {
                    input1 == null && input2 == null
                }
            }

            return equal(oldItem.GUID, newItem.GUID)
                    && equal(oldItem.title, newItem.title)
                    && equal(oldItem.description, newItem.description)
                    && equal(oldItem.image, newItem.image)
                    && equal(oldItem.category, newItem.category)

        }

    }

    /**
     * Computes the diff off the main thread, then sends the resulting insert, remove, move and
     * change updates to this adapter.
     */
    private val differ = AsyncListDiffer(this, diffCallback)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {

            is LiveFeedViewHolder -> {
                // The current list changes only after a submitted list has been diffed, so
                // position always fits the size getItemCount reported.
                holder.bind(differ.currentList[position], position)
            }

        }


    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.live_feed_left_image, parent, false)
        val holder: RecyclerView.ViewHolder = LiveFeedViewHolder(v, moduleConfiguration, interaction)

        // Item width is 90% of the smallest screen width, halved on screens of 600dp and more
        val widthDp = parent.resources.configuration.smallestScreenWidthDp
        val density = parent.resources.displayMetrics.density
        val smallestWidth = (widthDp * density)
        val columns = if (widthDp >= 600) 2 else 1
        // For example, 400dp at density 2.625 gives 1050 px and one column, so floor(945.0) = 945
        // px; 720dp at density 2 gives 1440 px and two columns, so 720 px becomes 648 px.
        val widthInPixels = (smallestWidth / columns ) * 0.90
        val width = floor(widthInPixels).toInt()
        holder.itemView.layoutParams.width = width


        return holder

    }

    val DIFF_CALLBACK: DiffUtil.ItemCallback<FullRSS>
        get() = diffCallback

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        when (holder) {
            is LiveFeedViewHolder -> {
                holder.liveFeedImage.let {
                    // Cancels any pending Glide load into this image view, so a request for the
                    // previous item cannot land on the card once it is reused.
                    Glide.with(it.context).clear(it)
                }
            }
        }
    }

    fun clearList() {
        // Submitting null leaves the current list empty.
        differ.submitList(null)
    }

    override fun getItemCount() = differ.currentList.size

    /**
     * The list is diffed asynchronously, and getItemCount reflects it only once the diff finishes.
     */
    fun submitList(list: List<FullRSS>) {
        differ.submitList(list)
    }

    class LiveFeedViewHolder constructor(
        itemView: View,
        moduleConfiguration: LiveFeedModuleConfiguration,
        private val interaction: Interaction?
    ) : RecyclerView.ViewHolder(itemView){

        val liveFeedTitle = itemView.findViewById<TextView>(R.id.rss_headline)
        val liveFeedTime = itemView.findViewById<TextView>(R.id.rss_time)
        val liveFeedImage = itemView.findViewById<ImageView>(R.id.rss_image)
        val cardView = itemView.findViewById<ConstraintLayout>(R.id.rss_root_layout)
        val todayYesterday = itemView.findViewById<TextView>(R.id.rss_today_yesterday)

        /**
         * Set on each bind and read by the click listener when a click happens.
         */
        var boundItem: FullRSS? = null
        var disableImages: Boolean

        /**
         * A missing or empty background colour keeps the layout's own background. A string that
         * Color.parseColor rejects is logged and ignored.
         */
        init {
            try {
                moduleConfiguration.moduleItemBackgroundColor?.let {
                    if( it.isNotEmpty())
                        cardView.setBackgroundColor(Color.parseColor(it))
                }
            } catch (e: IllegalArgumentException) {
                Logging.debug(this, "error parsing color in Live Feed teaser adapter")
            }

            // A null setting counts as false, so images show unless the configuration turns them
            // off.
            disableImages = when(moduleConfiguration.disableImages){
                true -> true
                else -> false
            }

        }

        fun bind(item: FullRSS, position: Int) = with(itemView) {
            // A click reports the item bound when the click happens, together with the position
            // passed to this bind.
            setOnClickListener {
                interaction?.onItemSelected(boundItem!!, position)
            }

            boundItem = item
            if (item.title.isNullOrEmpty()) {
                liveFeedTitle.text = ""
            } else {
                liveFeedTitle.text = item.title
            }

           try { item.published.substringAfterLast("-").substringBefore(" ").toInt() } catch (e: Exception){}
           try { item.published.substringAfter("-").take(2).toInt() } catch (e: Exception){}

            // With no Interaction the day label is set to null, which shows as empty text.
            val res = interaction?.getTodayOrYesterdayAsString(item)
            todayYesterday.text = res

            // The time shows only when publishedTime is non-empty, but it is parsed from
            // published. published must begin with "yyyy-MM-dd HH:mm", or the time stays empty.
            if (!item.publishedTime.isNullOrEmpty()) {
                val inputFormatter = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
                // SimpleDateFormat.parse reads only the leading part, so seconds or a zone after
                // the minutes are ignored.
                val parsedDate = try { inputFormatter.parse(item.published) } catch (e: ParseException) { null }

                val currentFormatter = SimpleDateFormat(DATE_PATTERN)
                val currentDate = Date()
                val currentDateString = currentFormatter.format(currentDate).toString()

                    // The shown format comes from the app's rssTimeFormat string resource.
                    val outputFormatter = SimpleDateFormat(
                        ContextHolder.getInstance().appResources.getString(
                            R.string.rssTimeFormat
                        ), Locale.getDefault()
                    )
                    val outputText = if (parsedDate != null) outputFormatter.format(parsedDate) else ""


                    liveFeedTime.text = outputText

            } else {
                liveFeedTime.text = ""
            }


            // The drawable is cleared as well as the view hidden, so a reused card shows no
            // picture from an earlier item.
            if (disableImages || item.image == null || item.image!!.isEmpty()) {
                liveFeedImage.setImageDrawable(null)
                liveFeedImage.visibility = View.GONE
            }
            else {
                item.image?.let {
                    if(it.isNotEmpty()){
                        val local = item.getLocalImageName(it)
                        if (Storage.getInstance().doesFileExists(local)) {
                            // There is a local image
                            loadImage("file://" + Storage.getInstance().getFile(local).absolutePath, liveFeedImage)
                        } else {
                            loadImage(item.image, liveFeedImage)
                        }
                        // Visibility is restored here because an earlier bind may have hidden this
                        // reused card.
                        liveFeedImage.visibility = View.VISIBLE
                    }

                }
            }

        }

        private fun loadImage(url: String?, view: ImageView?) {
            view?.let {
                url?.let {
                    // A null view or a null or empty URL loads nothing. Otherwise the image is
                    // centre-cropped and cross-faded in over 400 ms.
                    if (it.isNotEmpty()) Glide.with(view.context).load(url).centerCrop()
                        .transition(DrawableTransitionOptions().crossFade(400)).into(view)
                }
            }
        }

    }

    /**
     * Supplied by the host: handles card clicks and gives the day-label text for an item.
     */
    interface Interaction {
        fun onItemSelected(item: FullRSS, position: Int)
        fun getTodayOrYesterdayAsString(item: FullRSS): String
    }

    companion object {
        const val DATE_PATTERN = "yyyy-MM-dd"
    }

}
