/*
 * Looks up the cover image card's child views once, when the holder is created, for
 * CoverImageCardHelper to bind. Every child is searched under the cover_image_card root and typed
 * non-null, so the layout must contain each of these ids.
 */
package dk.velrotor.mobile_edition.cards

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.velrotor.reader.base.view.AspectImageView
import com.velrotor.reader.ui.kioskcontent.ViewHolder
import com.velrotor.reader.view.FontTextView
import dk.velrotor.mobile_edition.R

class CoverImageCardViewHolder(itemView: View) :
    ViewHolder(itemView) {

    /**
     * The root also takes the tap that opens the teaser or its catalog.
     */
    val rootLayout: ViewGroup  = itemView.findViewById(R.id.cover_image_card)

    val title: TextView = rootLayout.findViewById(R.id.title)

    val date: TextView = rootLayout.findViewById(R.id.date)

    val imageView: ImageView = rootLayout.findViewById(R.id.image)

    val headline: TextView = rootLayout.findViewById(R.id.headline)

    /**
     * An AspectImageView, so its aspect ratio can be set before the front page image loads.
     */
    val coverImageView: AspectImageView  = rootLayout.findViewById(R.id.front_page_image)

    val topStory: FontTextView  = rootLayout.findViewById(R.id.top_story)
}
