/*
 * Shows a single list of menu entries, each a plain label string that picks an icon and doubles as
 * its display text, and reports taps back to the owner. The owner first passes the labels to
 * bindData and then notifies the adapter. RecyclerView then inflates one row per label and fills
 * it in onBindViewHolder. A tap hands the label at that row's position to
 * AboMenuInterface.aboItemClicked, so the owner dispatches on the same strings it supplied.
 */
package dk.velrotor.news_modules

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

/**
 * The listener is called for every row tap, on the thread that delivers the view's click events.
 */
class AboMenuAdaptor (private val aboMenuInterface: AboMenuInterface
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(){

    /**
     * Starts empty, so getItemCount is 0 and no rows exist until bindData is called.
     */
    private var itemTypes = emptyList<String>()

    /**
     * Each constant is both the text shown and the key matched in onBindViewHolder, so changing a
     * value changes the label and which list entries are recognised.
     */
    companion object {
        const val TYPE_0 = "Anmelden"
        const val TYPE_1 = "Kundenservice"
        const val TYPE_2 = "Vorteilswelt"
        const val TYPE_3 = "Kontakt"
        const val TYPE_4 = "Infowelt"
        const val TYPE_5 = "Impressum"
        const val TYPE_6 = "Datenschutz"
        const val TYPE_7 = "Abmelden"
        const val TYPE_8 = "Play Store Abo"
    }

    interface AboMenuInterface {
        fun aboItemClicked(clickedItemType: String)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.abo_menu_item, parent, false)
        return ViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return itemTypes.size
    }

    /**
     * Views are looked up again on every bind because ViewHolder holds no references. A label that
     * matches no constant leaves the row's icon and text as a recycled view last set them.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemImage = holder.itemView.findViewById<ImageView>(R.id.abo_menu_img)
        val itemName = holder.itemView.findViewById<TextView>(R.id.abo_menu_item_name_tv)
        when (itemTypes[position]) {
            TYPE_0 -> {
                itemImage.setImageResource(R.drawable.ic_lock_keyhole)
                itemName.text = TYPE_0
            }
            TYPE_1 -> {
                itemImage.setImageResource(R.drawable.ic_user_group)
                itemName.text = TYPE_1
            }
            TYPE_2 -> {
                itemImage.setImageResource(R.drawable.ic_gift_card)
                itemName.text = TYPE_2
            }
            TYPE_3 -> {
                itemImage.setImageResource(R.drawable.ic_comment_lines)
                itemName.text = TYPE_3
            }
            TYPE_4 -> {
                itemImage.setImageResource(R.drawable.ic_circle_info)
                itemName.text = TYPE_4
            }
            TYPE_5 -> {
                itemImage.setImageResource(R.drawable.ic_section)
                itemName.text = TYPE_5
            }
            TYPE_6 -> {
                itemImage.setImageResource(R.drawable.ic_user_shield)
                itemName.text = TYPE_6
            }
            TYPE_7 -> {
                itemImage.setImageResource(R.drawable.ic_lock_keyhole)
                itemName.text = TYPE_7
            }
            TYPE_8 -> {
                itemImage.setImageResource(R.drawable.ic_subscription)
                itemName.text = TYPE_8
            }
        }
        // The listener captures the position at bind time. dispatchItemClick reads itemTypes at
        // click time, so the label sent is whatever list is bound when the tap happens.
        holder.itemView.setOnClickListener { dispatchItemClick(this, position, it) }
    }

    /**
     * Only swaps the list reference and sends no change notification, so the caller must notify
     * RecyclerView afterwards.
     */
    fun bindData(listOfTabTypes: List<String>) {
        itemTypes = listOfTabTypes
    }

    private fun dispatchItemClick(adaptor: AboMenuAdaptor, position: Int, it: View) {
        aboMenuInterface.aboItemClicked(adaptor.itemTypes[position])
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
