/*
 * Resolves the front page card's views when the holder is created. Every field is nullable, so
 * layouts without some of these views still bind, and FrontPageCardHelper skips whatever is null.
 */
package dk.velrotor.mobile_edition.cards

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.card.MaterialCardView
import com.velrotor.reader.base.view.AspectImageView
import dk.velrotor.mobile_edition.R
import javax.inject.Inject

/**
 * Although the parameter is nullable, a null itemView throws at construction because of the
 * non-null assertion.
 */
class FrontPageCardViewHolder @Inject constructor (itemView: View?) : RecyclerView.ViewHolder(itemView!!) {

    private val itemView: View? = itemView
    var frontPageCardView: MaterialCardView?
    var frontPageImage: AspectImageView?
    var frontPageText: TextView?
    var frontPageDate: TextView?
    var quickButtonArticles: Button?

    init {
        frontPageCardView = itemView?.findViewById(R.id.front_page_card_view_placeholder)
        // The image, title and date are searched only inside the card view, so all three are null
        // when the card view is missing.
        frontPageImage = frontPageCardView?.findViewById(R.id.front_page_image)
        frontPageText = frontPageCardView?.findViewById(R.id.kiosk_frontpage_text)
        frontPageDate = frontPageCardView?.findViewById(R.id.kiosk_frontpage_date)
        // Searched from itemView, not the card view, so the button can sit outside the card.
        quickButtonArticles = itemView?.findViewById(R.id.cover_card_quick_button_articles)
    }
}
