/*
 * Shows menu entries in a RecyclerView, each entry being one of the string keys in the companion
 * object. bindData sets the key list, which getItemCount and onBindViewHolder then read. Each row
 * gets an icon and label chosen by its key. Tapping a row passes that key to the AboMenuInterface
 * given to the constructor, so the caller decides what each entry does.
 */
package jalvabex

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.velrotor.reader.template.R

class AboMenuAdaptor(private val aboMenuInterface: AboMenuInterface) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Keys in display order. The list is empty until bindData is called, so no rows appear before
     * then.
     */
    private var tabTypes: List<String> = emptyList()

    /**
     * Keys that onBindViewHolder recognizes; each row also shows the same string as its label.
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

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(de.nnn.areader.R.layout.abo_menu_item, parent, false))
    }

    /**
     * The two views are looked up on every bind. A key that matches no branch sets nothing, so a
     * recycled row keeps its previous icon and text.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val tabImage:ImageView  = holder.itemView.findViewById(R.id.abo_menu_img)
        val tabName:TextView  = holder.itemView.findViewById(R.id.abo_menu_item_name_tv)
        when (tabTypes[position]){
            TYPE_0 ->{
                tabImage.setImageResource(de.nnn.areader.R.drawable.ic_lock_keyhole)
                tabName.text = "Anmelden"
            }
            TYPE_1 ->{
                tabImage.setImageResource(de.nnn.areader.R.drawable.ic_user_group)
                tabName.text = "Kundenservice"
            }
            TYPE_2 ->{
                tabImage.setImageResource(de.nnn.areader.R.drawable.ic_gift_card)
                tabName.text = "Vorteilswelt"
            }
            TYPE_3 ->{
                tabImage.setImageResource(de.nnn.areader.R.drawable.ic_comment_lines)
                tabName.text = "Kontakt"
            }
            TYPE_4 ->{
                tabImage.setImageResource(de.nnn.areader.R.drawable.ic_circle_info)
                tabName.text = "Infowelt"
            }
            TYPE_5 ->{
                tabImage.setImageResource(de.nnn.areader.R.drawable.ic_section)
                tabName.text = "Impressum"
            }
            TYPE_6 ->{
                tabImage.setImageResource(de.nnn.areader.R.drawable.ic_user_shield)
                tabName.text = "Datenschutz"
            }
            TYPE_7 ->{
                tabImage.setImageResource(de.nnn.areader.R.drawable.ic_lock_keyhole)
                tabName.text = "Abmelden"
            }
            TYPE_8 ->{
                tabImage.setImageResource(de.nnn.areader.R.drawable.ic_subscription)
                tabName.text = "Play Store Abo"
            }
        }
        // The position is captured at bind time, but the key is read from the current tabTypes
        // only when the row is clicked.
        holder.itemView.setOnClickListener { aboMenuInterface.aboItemClicked(tabTypes[position]) }
    }

    override fun getItemCount(): Int {
        return tabTypes.size
    }

    /**
     * Replaces the list reference only; no redraw is requested here.
     */
    fun bindData(listOfTabTypes: List<String>) {
        tabTypes = listOfTabTypes
    }

    /**
     * The callback receives the key of the tapped row, for example "Kontakt" for a TYPE_3 row.
     */
    interface AboMenuInterface{
        fun aboItemClicked(clickedItemType: String)
    }

  /**
   * Holds no view references; binding looks the views up through itemView.
   */
  inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){}


}
