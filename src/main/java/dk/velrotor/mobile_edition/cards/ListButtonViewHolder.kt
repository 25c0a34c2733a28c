/*
 * Holds a list row's expand button, looked up once. getButton returns null when the layout has no
 * expand_button.
 */
package dk.velrotor.mobile_edition.cards

import android.view.View
import android.widget.Button
import com.velrotor.reader.ui.kioskcontent.ViewHolder
import dk.velrotor.mobile_edition.R
import javax.inject.Inject

class ListButtonViewHolder @Inject constructor(itemView: View) : ViewHolder(itemView) {
    private val expandButton: Button?

    init {
        expandButton = itemView.findViewById(R.id.expand_button)
    }

    fun getButton() : Button? {
        return expandButton
    }
}
