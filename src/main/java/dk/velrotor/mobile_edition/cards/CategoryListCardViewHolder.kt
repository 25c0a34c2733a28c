/*
 * Looks up the header text, the nested teaser list and the card view of a category list card once,
 * when the holder is created.
 */
package dk.velrotor.mobile_edition.cards

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.card.MaterialCardView
import com.velrotor.reader.ui.kioskcontent.ViewHolder
import dk.velrotor.mobile_edition.R

/**
 * The view holder for category list cards
 */
class CategoryListCardViewHolder ( view:View) : ViewHolder(view) {
    val mCategory: TextView = view.findViewById(R.id.category)
    val mRecyclerView: RecyclerView = view.findViewById(R.id.category_list_recycler_view)
    val mCardView: MaterialCardView = view.findViewById(R.id.category_list_card)

}
