/*
 * Lists tab-bar configurations in a RecyclerView through ListAdapter, which compares each
 * submitted list using DIFF_CALLBACK. Binding resolves each item's icon name to a drawable in the
 * app's package, then picks the title and the click action. The login/buy item is recognized by
 * its type, compared without regard to case. Signed-in state comes from whether a stored password
 * exists.
 */
package dk.velrotor.news_modules

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.velrotor.reader.base.AppResources
import com.velrotor.reader.base.model.json.configuration.TabbarItemConfiguration
import com.velrotor.reader.base.utils.User

/**
 * Rows of the "more" menu: icon and title of each tab-bar item that did not fit into the bottom
 * bar. While a user is signed in, the login/buy row reads "sign out" and signs out instead.
 */
class MenuTabbarItemAdapter(
    private val interaction: Interaction,
    private val appResources: AppResources
) : ListAdapter<TabbarItemConfiguration, MenuTabbarItemAdapter.MenuItemViewHolder>(DIFF_CALLBACK) {

    interface Interaction {
        fun onItemSelected(position: Int, item: TabbarItemConfiguration)
        fun onLogoutClicked()
    }

    class MenuItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(R.id.abo_menu_img)
        val title: TextView = view.findViewById(R.id.abo_menu_item_name_tv)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuItemViewHolder {
        return MenuItemViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.abo_menu_item, parent, false)
        )
    }

    override fun onBindViewHolder(holder: MenuItemViewHolder, position: Int) {
        val item = getItem(position)
        val iconName = item.tabbarIcon
        // A null or empty icon name skips the lookup and goes straight to id 0.
        val iconId = if (iconName.isNullOrEmpty()) 0 else appResources.getIdentifier(iconName, "drawable", holder.itemView.context.packageName)
        // getIdentifier gives 0 for an unknown name; the row then has no icon.
        if (iconId > 0) {
            holder.icon.setImageResource(iconId)
        } else {
            holder.icon.setImageDrawable(null)
        }

        // A null password counts as length 0. For example, type "LoginBuy" with a non-empty
        // password gives the logout title, and a click calls onLogoutClicked. With no password,
        // the row shows the login string and a click is reported as a normal selection.
        val signedIn = item.type.equals(LOGIN_BUY, true) && (User.getPassword()?.length ?: 0) > 0
        holder.title.text = when {
            signedIn -> appResources.getString(R.string.logout)
            item.type.equals(LOGIN_BUY, true) -> appResources.getString(R.string.login)
            else -> item.tabbarTitle
        }
        // The click uses the signedIn value computed at this bind, so the title and the action
        // always agree.
        holder.itemView.setOnClickListener {
            if (signedIn) {
                interaction.onLogoutClicked()
            } else {
                // The position is read at click time; it is RecyclerView.NO_POSITION (-1) once the
                // row has left the adapter.
                interaction.onItemSelected(holder.bindingAdapterPosition, item)
            }
        }
    }

    companion object {
        private const val LOGIN_BUY = "loginbuy"

        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<TabbarItemConfiguration>() {
            override fun areItemsTheSame(oldItem: TabbarItemConfiguration, newItem: TabbarItemConfiguration): Boolean =
                oldItem.type == newItem.type && oldItem.tabbarId == newItem.tabbarId

            override fun areContentsTheSame(oldItem: TabbarItemConfiguration, newItem: TabbarItemConfiguration): Boolean =
                oldItem == newItem
        }
    }
}
