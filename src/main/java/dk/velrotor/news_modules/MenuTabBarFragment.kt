/*
 * Fragment that lists the tab bar configuration items not shown in the bottom bar and routes a
 * chosen item through NavigationManagerTabbar. The last chosen item and a pending deep-link
 * position live in the companion, so they are shared by every instance and outlive any single
 * fragment. onCreateView builds the list and may fire a pending deep link, and onResume re-opens
 * the last saved item. A sign-out dialog refreshes the login rows, publishes the result on
 * LogoutWatcher and logs out through AuthenticateManager.
 */
package dk.velrotor.news_modules

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.velrotor.reader.Application
import com.velrotor.reader.base.AppResources
import com.velrotor.reader.base.authenticate.AuthenticateManager
import com.velrotor.reader.base.model.json.configuration.TabbarConfiguration
import com.velrotor.reader.base.model.json.configuration.TabbarItemConfiguration
import com.velrotor.reader.base.modules.factory.TabBarItemFactory
import com.velrotor.reader.base.modules.types.TabbarItemType
import com.velrotor.reader.base.utils.User
import dagger.hilt.android.AndroidEntryPoint
import dk.velrotor.news_modules.tabbar.NavigationManagerTabbar
import java.io.Serializable
import javax.inject.Inject

@AndroidEntryPoint
class MenuTabBarFragment : Hilt_MenuTabBarFragment(),
    MenuTabbarItemAdapter.Interaction,
    NavigationManagerTabbar.Navigation {

    /**
     * Holds the TabbarConfiguration taken from the arguments. While it is null, navigateToItem
     * does nothing.
     */
    private var configuration: Serializable? = null
    /**
     * Set directly by newInstance rather than through the arguments, so a fragment that the system
     * recreates starts with an empty map.
     */
    private var deepLinkMap: Map<String, String> = emptyMap()

    @Inject
    lateinit var appResources: AppResources

    @Inject
    lateinit var authenticateManager: AuthenticateManager

    @Inject
    lateinit var tabbarItemFactory: TabBarItemFactory

    private lateinit var menuAdapter: MenuTabbarItemAdapter

    companion object {
        const val CONFIGURATION_KEY = "configuration.key"
        private var lastSelectedItem: TabbarItemConfiguration? = null
        private val TAG = MenuTabBarFragment::class.java.simpleName
        /**
         * -1 means no deep link is pending. Any other value is an index into the filtered menu
         * list, not into the full tab bar list.
         */
        private var deepLinkRequestPosition: Int = -1

        var delegateDeepLinkRequestPosition : Int
        get() = deepLinkRequestPosition
        set(requestPosition) {
            deepLinkRequestPosition = requestPosition
        }

        var lastTypeMenuTabBarElementSelected : TabbarItemConfiguration?
            get() {
                return lastSelectedItem
            }
            set(item) {
                lastSelectedItem = item
            }

        /**
         * Only the configuration goes into the arguments bundle. The map is assigned on the new
         * object.
         */
        fun newInstance(configuration: TabbarConfiguration, map: Map<String, String>): MenuTabBarFragment {
            val fragment = MenuTabBarFragment()
            return fragment.apply {
                arguments = bundleOf(CONFIGURATION_KEY to configuration)
                this.deepLinkMap = map
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.menu_tabbar_fragment, container, false)
        val menuRecyclerView = rootView.findViewById<RecyclerView>(R.id.rv_menu_tabbar)
        rootView.findViewById<Toolbar>(R.id.toolbar_menu).title = Application.getVR().getString(R.string.tabbar_menu)
        menuRecyclerView?.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        arguments?.getSerializable(CONFIGURATION_KEY).apply {
            configuration = this
            (configuration)?.let { safeTabbarConfiguration ->
                val tabbarConfig = safeTabbarConfiguration as TabbarConfiguration
                menuAdapter = MenuTabbarItemAdapter(this@MenuTabBarFragment,appResources)
                menuRecyclerView?.adapter = menuAdapter
                menuRecyclerView?.layoutManager = LinearLayoutManager(context)
                // The list is submitted first, and then a valid pending position is selected once
                // and reset to -1, so a later view creation does not repeat it. For example, with
                // 3 filtered items a pending value of 2 opens the third item, while a value of 3
                // is left untouched.
                filterMenuItems(tabbarConfig).apply {
                    menuAdapter.submitList(this)
                    if(deepLinkRequestPosition >= 0 && this.size > deepLinkRequestPosition) {
                        onItemSelected(deepLinkRequestPosition,this[deepLinkRequestPosition])
                        deepLinkRequestPosition = -1
                    }
                }
            }
        }
        return rootView
    }

    private fun filterMenuItems(tabbarConfiguration: TabbarConfiguration): List<TabbarItemConfiguration> {
        val filteredMenuItems = mutableListOf<TabbarItemConfiguration>()
        // Skips the first TOTAL_TAB_BAR_ITEMS entries and keeps the rest only if show_in_menu is
        // set. With 8 entries and a constant of 4, only entries 4 to 7 are candidates.
        tabbarConfiguration.tabbarItems.drop(UniverseActivity.TOTAL_TAB_BAR_ITEMS).forEach {
            val menuStatus = it.show_in_menu
            if (menuStatus) {
                filteredMenuItems.add(it)
            }
        }
        return filteredMenuItems
    }

    override fun onItemSelected(position: Int, item: TabbarItemConfiguration) {
        // Only types that the factory permits, apart from loginbuy and debug, are remembered, so
        // onResume re-opens the last saved item rather than a login or debug screen.
        if (TabbarItemType.permissionToSaveTabBarItem(item.type)) {
            if (item.type != "loginbuy" && item.type != "debug") {
                lastSelectedItem = item
            }
        } else {
            lastSelectedItem == item
        }
        navigateToItem(item)
    }

    /**
     * Navigation runs before super.onResume, each time the fragment resumes and not just after a
     * fresh selection.
     */
    override fun onResume() {
        lastSelectedItem?.let { navigateToItem(it) }
        super.onResume()
    }

    private fun navigateToItem(item: TabbarItemConfiguration) {
        (tabbarItemFactory.getTabBarItem(item.type) to item)
            .apply {
                (configuration)?.let {
                    // Skipped when the fragment is detached, because requireContext would throw.
                    if (context != null) {
                        NavigationManagerTabbar(this@MenuTabBarFragment).handleNavigationLogicOnTabbarItem(
                            first, second, 0, it as TabbarConfiguration
                            ,parentFragmentManager,
                            requireContext(),
                            deepLinkMap
                        )
                    }
                }
            }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onLogoutClicked() {
        context?.let { safeContext ->
            showSignOutDialog(safeContext)
        }
    }

    private fun showSignOutDialog(context: Context) {
        // The confirm action refreshes the login rows, posts true and then logs out. Cancel posts
        // false. postValue delivers to observers later, on the main thread.
        MaterialAlertDialogBuilder(context, R.style.AlertDialogTheme)
            .setTitle(((appResources).getString(R.string.sign_out))).setMessage(
            User.getUsername() + " \n\n" + appResources.getString(R.string.sign_out_message)
        ).setCancelable(true).setPositiveButton(appResources.getString(R.string.sign_out)) { dialog, _ ->
            (configuration as TabbarConfiguration).tabbarItems.forEachIndexed { index, tabItem ->
                if (tabItem.type.equals("loginbuy", true)) {
                    // Subtracting TOTAL_TAB_BAR_ITEMS turns an index in the full configuration
                    // list into a position after the dropped leading items.
                    menuAdapter.notifyItemChanged(index-UniverseActivity.TOTAL_TAB_BAR_ITEMS)
                }
            }
            LogoutWatcher.userLoggedOut.postValue(true)
            // The logout is skipped if the fragment has no activity when the button is pressed.
            activity?.let { authenticateManager.logout(it) }
            dialog.cancel()
        }.setNegativeButton(appResources.getString(R.string.cancel)) { dialog, _ ->
            LogoutWatcher.userLoggedOut.postValue(false)
            dialog.cancel()
        }.create().show()
    }
}
