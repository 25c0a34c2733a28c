/*
 * Hosts the login and buy pages as tabs above one container. onCreate fills the tab list with
 * titles and fragment factories, builds the toolbar, the tab strip and the container in code, then
 * shows the first tab or reselects the saved one. Each tab change replaces the container's
 * fragment with a new one tagged with its tab position, and onSaveInstanceState reads that tag
 * back to remember the selection.
 */
package com.velrotor.reader.ui

import android.os.Bundle
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.fragment.app.Fragment

import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.tabs.TabLayout

import com.velrotor.reader.R
import com.velrotor.reader.login.StandardAuthenticationProvider

import dagger.hilt.android.AndroidEntryPoint

/**
 * The login and buy screen: tabs with the active provider's login and buy pages, and for the
 * standard provider also the login with a subscription number or a voucher. The login pages
 * close the screen when the login succeeds. The issue the user wanted to open, if any, comes as
 * [EXTRA_PROVISIONAL].
 */
@AndroidEntryPoint
class LoginBuyActivity : Hilt_LoginBuyActivity() {

    /**
     * Each tab title is paired with a factory, so a fragment is created only when its tab is
     * shown, and list indexes match tab positions.
     */
    private val tabs = mutableListOf<Pair<String, () -> Fragment>>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val provider = authenticateManager.authenticationProvider
        tabs += appResources.getString(R.string.login) to { provider.getLoginFragment() }
        tabs += BUY to { provider.getBuyFragment() }
        // This is an exact class match, so a subclass of the standard provider does not get the
        // subscription and voucher tabs.
        if (provider::class == StandardAuthenticationProvider::class) {
            tabs += SUBSCRIPTION to { SubscriptionFragment() }
            tabs += VOUCHER to { VoucherFragment() }
        }

        val toolbar = MaterialToolbar(this).apply {
            title = appResources.getString(R.string.app_name)
            setNavigationIcon(R.drawable.ic_menu_up)
            setNavigationOnClickListener { finish() }
        }
        val tabLayout = TabLayout(this)
        tabs.forEach { tabLayout.addTab(tabLayout.newTab().setText(it.first)) }
        // showTab and onSaveInstanceState find the current page through this id.
        val container = FrameLayout(this).apply { id = R.id.module_container }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(toolbar)
            addView(tabLayout)
            addView(container, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        })

        // After recreation the fragment manager restores the old page itself, so only the tab
        // strip is reselected. The listener is registered afterwards so that this reselection does
        // not replace the restored fragment.
        if (savedInstanceState == null) {
            showTab(0)
        } else {
            tabLayout.getTabAt(savedInstanceState.getInt(SELECTED_TAB))?.select()
        }
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) = showTab(tab.position)
            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The tag is the tab position as text: for the standard provider the voucher tab is tagged
        // "3" and saved as 3. A missing or non-numeric tag saves nothing.
        supportFragmentManager.findFragmentById(R.id.module_container)?.tag?.toIntOrNull()?.let {
            outState.putInt(SELECTED_TAB, it)
        }
    }

    private fun showTab(position: Int) {
        supportFragmentManager.beginTransaction()
            .replace(R.id.module_container, tabs[position].second(), position.toString())
            .commit()
    }

    companion object {
        const val EXTRA_PROVISIONAL = "loginbuy.provisional_key"
        private const val SELECTED_TAB = "loginbuy.selected_tab"
        private const val BUY = "Buy"
        private const val SUBSCRIPTION = "Subscription number"
        private const val VOUCHER = "Voucher"
    }
}
