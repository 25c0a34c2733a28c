/*
 * Binds a list of YouTube items to RecyclerView cards that each show a title and a thumbnail
 * loaded with Glide. onCreateViewHolder picks either the tab-bar layout or the regular layout.
 * onBindViewHolder hands the item at that position to bind, which sets the thumbnail aspect ratio,
 * tints the play icon with the accent colour and applies the optional background colour and
 * headline text settings from the module configuration. Tapping a card starts
 * YoutubeDialogActivity with the item's video id as an extra.
 */
package dk.velrotor.youtube.util

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.velrotor.reader.base.model.json.modules.YoutubeModuleConfiguration
import com.velrotor.reader.base.utils.UIHelper
import com.velrotor.reader.base.view.AspectImageView
import com.velrotor.reader.base.view.helpers.ImposeModuleSettingsHelper
import dk.velrotor.youtube.R

class YoutubeContentAdapter(private val context: Context, private val mListYoutubeContentItems: List<YoutubeContentItem>, private val isInTabbar: Boolean, private val moduleConfiguration: YoutubeModuleConfiguration = YoutubeModuleConfiguration()) :
        RecyclerView.Adapter<YoutubeContentAdapter.YoutubeViewHolder>() {

    /**
     * Looks up the three views once per inflated row, so both layouts must contain these ids.
     */
    class YoutubeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(R.id.youtube_content_title)
        val imageView: ImageView = itemView.findViewById(R.id.youtube_content_thumbnail)
        val cardView: ConstraintLayout = itemView.findViewById(R.id.youtube_content_cardview)
    }

    private fun bind(youtubeContentItem: YoutubeContentItem, holder: YoutubeViewHolder) {

        holder.titleView.text = youtubeContentItem.title

            if (holder.imageView is AspectImageView) {
                // The item's own thumbnail size is used only when both sides are positive;
                // otherwise the ratio falls back to 16:9, so a 0x360 thumbnail gets 16:9.
                if (youtubeContentItem.videoImageThumbWidth > 0 && youtubeContentItem.videoImageThumbHeight > 0) {
                    holder.imageView.setAspectRatio(youtubeContentItem.videoImageThumbWidth, youtubeContentItem.videoImageThumbHeight)
                } else {
                    holder.imageView.setAspectRatio(16, 9)
                }
            }

        // The play icon is looked up inside the card view rather than held in the holder, so this
        // lookup runs on every bind.
        val imageView = holder.cardView.findViewById<ImageView>(R.id.youtube_content_play_icon)
        UIHelper.paintDrawableWithAccentColor(imageView.drawable)

        Glide.with(context)
                .load(youtubeContentItem.videoImageThumb)
                .transition(DrawableTransitionOptions().crossFade(400))
                .into(holder.imageView)

        holder.cardView.setOnClickListener { openVideoDialog(youtubeContentItem) }

        // The colour is applied only when one is configured; Color.parseColor throws
        // IllegalArgumentException for a string it cannot parse.
        moduleConfiguration.moduleItemBackgroundColor?.let {
            holder.cardView.setBackgroundColor(Color.parseColor(it))
            holder.titleView.setBackgroundColor(Color.parseColor(it))
        }

        // Headline size, font and colour from the configuration are applied on every bind through
        // a new helper instance.
        ImposeModuleSettingsHelper().imposeTextSettings(context, holder.titleView, moduleConfiguration.moduleItemHeadlineSize, moduleConfiguration.moduleItemHeadlineFont, moduleConfiguration.moduleItemHeadlineColor)

    }

    private fun openVideoDialog(youtubeContentItem: YoutubeContentItem) {
        val intent = Intent().apply {
            setClass(context, YoutubeDialogActivity::class.java)
            putExtra("YOUTUBE_VIDEO_ID_DIALOG", youtubeContentItem.videoId)
        }
        context.startActivity(intent)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): YoutubeContentAdapter.YoutubeViewHolder {
        // isInTabbar is fixed for the adapter, so every row uses the same layout and viewType is
        // ignored.
        val inflatedView = if (isInTabbar) R.layout.youtube_content_placeholder_tabbar else R.layout.youtube_content_placeholder
        return YoutubeViewHolder(LayoutInflater.from(parent.context).inflate(inflatedView, parent, false))
    }

    override fun onBindViewHolder(holder: YoutubeViewHolder, position: Int) {
        bind(mListYoutubeContentItems[position], holder)
    }

    override fun getItemCount() = mListYoutubeContentItems.size
}
