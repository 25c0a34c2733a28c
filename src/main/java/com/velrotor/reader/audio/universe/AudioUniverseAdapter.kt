/*
 * Uses one ListAdapter for two row kinds: the item's subtype picks the view type. Each holder
 * builds its views once in init and only fills texts, artwork and click handlers in bind. Both
 * holders share loadImage and style, so missing artwork and unset or unreadable configuration
 * values are handled the same way. Lists arrive through submitList, and DIFF decides which rows
 * are kept, moved or rebound.
 */
package com.velrotor.reader.audio.universe

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import com.velrotor.reader.base.audio.AudioViews
import com.velrotor.reader.base.model.json.modules.PodcastModuleConfiguration

/**
 * Adapter of the audio universe lists: episode cards (podcast module, horizontal list) and podcast
 * rows (audio universe screen). Artwork loads through the given Glide [requestManager]; card
 * colours and text sizes follow the module [configuration] where it sets them.
 */
class AudioUniverseAdapter(
    private val requestManager: RequestManager,
    private val configuration: PodcastModuleConfiguration?,
) : ListAdapter<AudioUniverseItem, RecyclerView.ViewHolder>(DIFF) {

    /**
     * onCreateViewHolder and onBindViewHolder rely on this same mapping of subtype to view type,
     * which is why their casts always match.
     */
    override fun getItemViewType(position: Int): Int = when (getItem(position)) {
        is AudioUniverseItem.PodcastModuleItem -> TYPE_EPISODE_CARD
        is AudioUniverseItem.PodcastItem -> TYPE_PODCAST_ROW
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == TYPE_EPISODE_CARD) EpisodeCardViewHolder(parent) else PodcastRowViewHolder(parent)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val item = getItem(position)) {
            is AudioUniverseItem.PodcastModuleItem -> (holder as EpisodeCardViewHolder).bind(item)
            is AudioUniverseItem.PodcastItem -> (holder as PodcastRowViewHolder).bind(item)
        }
    }

    /**
     * With no URL, the pending load is cleared and the image emptied, so a recycled view does not
     * keep the artwork of its earlier item.
     */
    private fun loadImage(url: String?, target: ImageView) {
        if (url.isNullOrEmpty()) {
            requestManager.clear(target)
            target.setImageDrawable(null)
        } else {
            requestManager.load(url).into(target)
        }
    }

    private fun style(headline: TextView, subheadline: TextView, card: View) {
        // Without a configuration the views keep the sizes and colours they were built with. Each
        // value below is applied only when it is set.
        val config = configuration ?: return
        parseColor(config.moduleItemBackgroundColor)?.let { card.setBackgroundColor(it) }
        parseColor(config.moduleItemHeadlineColor)?.let { headline.setTextColor(it) }
        parseColor(config.moduleItemSubheadlineColor)?.let { subheadline.setTextColor(it) }
        config.moduleItemHeadlineSize?.let { headline.textSize = it.toFloat() }
        config.moduleItemSubheadlineSize?.let { subheadline.textSize = it.toFloat() }
    }

    /**
     * Color.parseColor throws on strings it cannot read, and runCatching turns that into null, so
     * such a value leaves the view unchanged. For example, "#FF0000" gives opaque red.
     */
    private fun parseColor(value: String?): Int? =
        value?.let { runCatching { Color.parseColor(it) }.getOrNull() }

    /** Card with the episode artwork, title, podcast name, play time and a play button. */
    inner class EpisodeCardViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
        AudioViews.vertical(parent.context).apply {
            /**
             * Fixed card width of 160 dp, the artwork's size, with an 8 dp gap after each card in
             * the horizontal list.
             */
            val width = AudioViews.dp(parent.context, 160)
            layoutParams = RecyclerView.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                marginEnd = AudioViews.dp(parent.context, 8)
            }
        }
    ) {
        private val card = itemView as LinearLayout
        private val image = AudioViews.artwork(parent.context, 160)
        private val title = AudioViews.text(parent.context, 15f, bold = true)
        private val podcastName = AudioViews.text(parent.context, 13f, maxLines = 1)
        private val duration = AudioViews.text(parent.context, 12f, maxLines = 1)
        private val play = AudioViews.iconButton(parent.context, android.R.drawable.ic_media_play)

        // Runs once per holder. bind only changes contents, so recycled cards keep this layout.
        init {
            card.addView(image)
            card.addView(title)
            card.addView(podcastName)
            val footer = AudioViews.horizontal(parent.context)
            footer.addView(duration, AudioViews.weighted())
            footer.addView(play)
            card.addView(footer)
        }

        fun bind(item: AudioUniverseItem.PodcastModuleItem) {
            // Uses the episode artwork first, and the podcast's when the episode has none.
            loadImage(item.episode.imageUrl ?: item.podcast.imageUrl, image)
            title.text = item.episode.title
            podcastName.text = item.podcast.title
            duration.text = item.durationText
            play.contentDescription = item.episode.title
            // Listeners are set on every bind, so a recycled card calls the item it now shows.
            // Both the podcast name and the artwork open the podcast.
            play.setOnClickListener { item.onPlayClick() }
            podcastName.setOnClickListener { item.onPodcastClick() }
            image.setOnClickListener { item.onPodcastClick() }
            style(title, podcastName, card)
        }
    }

    /** Row with the podcast artwork, title and description. */
    inner class PodcastRowViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
        AudioViews.horizontal(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            val padding = AudioViews.dp(parent.context, 12)
            setPadding(padding, padding, padding, padding)
        }
    ) {
        private val image = AudioViews.artwork(parent.context, 72)
        private val title = AudioViews.text(parent.context, 16f, bold = true)
        private val description = AudioViews.text(parent.context, 13f)

        init {
            val texts = AudioViews.vertical(parent.context).apply {
                setPadding(AudioViews.dp(parent.context, 12), 0, 0, 0)
                addView(title)
                addView(description)
            }
            val row = itemView as LinearLayout
            row.addView(image)
            row.addView(texts, AudioViews.weighted())
        }

        fun bind(item: AudioUniverseItem.PodcastItem) {
            val podcast = item.podcastWithEpisodes.podcast
            loadImage(podcast.imageUrl, image)
            title.text = podcast.title
            description.text = podcast.description
            itemView.setOnClickListener { item.onClick() }
            // The whole row counts as the card for the background colour.
            style(title, description, itemView)
        }
    }

    private companion object {
        const val TYPE_EPISODE_CARD = 1
        const val TYPE_PODCAST_ROW = 2

        val DIFF = object : DiffUtil.ItemCallback<AudioUniverseItem>() {
            // Rows are the same item only when subtype and itemId both match, so an episode card
            // and a podcast row with equal ids are never treated as one.
            override fun areItemsTheSame(oldItem: AudioUniverseItem, newItem: AudioUniverseItem): Boolean =
                oldItem.javaClass == newItem.javaClass && oldItem.itemId == newItem.itemId

            // Uses the items' own equals; when it returns true the row is not rebound.
            override fun areContentsTheSame(oldItem: AudioUniverseItem, newItem: AudioUniverseItem): Boolean =
                oldItem == newItem
        }
    }
}
