/*
 * Builds a flat list of spreads once per creation. Page spreads come from SpreadHelper for the
 * current orientation, with ad spreads inserted after the spread holding each ad page, and the
 * list feeds a ViewPager2 through a FragmentStateAdapter. Pages are found by page number, not
 * position, so the start page, the restored page and picks from the overviews all go through
 * showPage. The ad provider can remove an empty ad spread by local broadcast, which shifts
 * positions; item ids derived from the spreads keep fragments matched to them.
 */
package com.velrotor.reader

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.os.Bundle
import android.view.Menu
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.appbar.MaterialToolbar

import com.velrotor.reader.base.model.Catalog
import com.velrotor.reader.base.model.SearchResultSet
import com.velrotor.reader.base.model.Spread
import com.velrotor.reader.base.tracking.SpreadTrackerHelper
import com.velrotor.reader.base.utils.ArticleDataHolder
import com.velrotor.reader.base.utils.Keys
import com.velrotor.reader.fragments.SpreadPageFragment
import com.velrotor.reader.providers.AdProvider
import com.velrotor.reader.providers.AdProviderFactory
import com.velrotor.reader.ui.ArticlesActivity
import com.velrotor.reader.ui.PagesOverviewActivity
import com.velrotor.reader.ui.SectionsOverviewActivity
import com.velrotor.reader.utilities.SpreadHelper

import dagger.hilt.android.AndroidEntryPoint

/**
 * The page reader of a downloaded issue ([Keys.CATALOG]): swipes through its pages (facing pages
 * in landscape) with the ad pages of the app's ad provider in between, starting at
 * [Keys.PAGE_TO_OPEN_ON_START], or else at the page of the first hit in [Keys.SEARCH_RESULT_SET].
 * The toolbar opens the overviews of the pages, sections and articles; the first two jump to the
 * page the user picks.
 */
@AndroidEntryPoint
class SpreadActivity : Hilt_SpreadActivity() {

    private lateinit var catalog: Catalog
    private lateinit var pager: ViewPager2
    /**
     * Pager positions are indexes into this list. Only buildSpreads fills it, and only the remove
     * receiver shrinks it.
     */
    private val spreads = mutableListOf<Spread>()
    /**
     * Null when AdProviderFactory gives no provider; then no ad spreads are built.
     */
    private var adProvider: AdProvider? = null

    /**
     * Registered as a field initializer, before the activity starts, as the result API requires. A
     * missing result or a page of 0 or below leaves the pager where it is; a valid page scrolls
     * smoothly to its spread.
     */
    private val pickPage = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        result.data?.getIntExtra(Keys.PAGE, 0)?.takeIf { it > 0 }?.let { showPage(it, true) }
    }

    private val removeSpreadReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Looks for the spread equal to the one in the broadcast. If it is not in the list,
            // for example because it was already removed, nothing changes.
            val position = spreads.indexOf(intent.getParcelableExtra<Spread>(EXTRA_SPREAD))
            if (position >= 0) {
                spreads.removeAt(position)
                // The list shrinks before the adapter is told, so the item count and the list stay
                // in step.
                pager.adapter?.notifyItemRemoved(position)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The intent must carry a Catalog under Keys.CATALOG; otherwise the cast throws.
        catalog = intent.getSerializableExtra(Keys.CATALOG) as Catalog
        ArticleDataHolder.getInstance().catalog = catalog
        ArticleDataHolder.getInstance().sections = SpreadHelper.getSections(catalog)
        // Created before buildSpreads, which reads its ad pages.
        adProvider = AdProviderFactory.create(this, catalog)
        buildSpreads()

        val toolbar = MaterialToolbar(this).apply {
            title = catalog.formattedTitle
            setNavigationIcon(R.drawable.ic_menu_up)
            setNavigationOnClickListener { finish() }
            menu.add(Menu.NONE, MENU_PAGES, Menu.NONE, PAGES)
            menu.add(Menu.NONE, MENU_SECTIONS, Menu.NONE, SECTIONS)
            menu.add(Menu.NONE, MENU_ARTICLES, Menu.NONE, appResources.getString(R.string.article))
            // Returning true marks every menu click as handled.
            setOnMenuItemClickListener { openOverview(it.itemId); true }
        }
        pager = ViewPager2(this).apply { adapter = SpreadAdapter() }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(toolbar)
            // Zero height with weight 1 gives the pager all the height below the toolbar.
            addView(pager, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        })

        val firstHitPage = (intent.getSerializableExtra(Keys.SEARCH_RESULT_SET) as? SearchResultSet)?.searchResults?.firstOrNull()?.page
        // The start page is taken in this order: saved page, PAGE_TO_OPEN_ON_START, first search
        // hit, then 1. For example, with no saved state, no start extra and a first hit on page 7,
        // the pager opens on the spread that holds page 7.
        val startPage = savedInstanceState?.getInt(STATE_PAGE) ?: intent.getIntExtra(Keys.PAGE_TO_OPEN_ON_START, firstHitPage ?: 1)
        // A page that no spread holds leaves the pager at position 0.
        showPage(startPage, false)

        // The receiver is unregistered in onDestroy, so it lives only as long as this screen.
        LocalBroadcastManager.getInstance(this).registerReceiver(removeSpreadReceiver, IntentFilter(ACTION_REMOVE_SPREAD))
        // The opening is tracked only on first creation, not after a rotation.
        if (savedInstanceState == null) {
            SpreadTrackerHelper.getInstance(catalog).trackPublicationOpening(intent.getStringExtra(EXTRA_TRACKING_SOURCE))
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saves the higher of the two page numbers. For a spread of pages 4 and 5 it saves 5, and
        // after recreation showPage looks for whichever spread of the new list holds 5.
        spreads.getOrNull(pager.currentItem)?.pages?.let { outState.putInt(STATE_PAGE, maxOf(it.leftPage, it.rightPage)) }
    }

    override fun onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(removeSpreadReceiver)
        // The ads are released on every destroy, rotation included. The closing is tracked only
        // when the screen really finishes.
        adProvider?.unload()
        if (isFinishing) {
            SpreadTrackerHelper.getInstance(catalog).trackPublicationClosed()
        }
        super.onDestroy()
    }

    /**
     * Page spreads for the orientation, each configured ad page after the spread of its page.
     */
    private fun buildSpreads() {
        val landscape = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        // Ad pages outside 1..catalog.pages are dropped; without a provider the list is empty.
        val adPages = adProvider?.adPages?.filter { it in 1..catalog.pages }.orEmpty()
        SpreadHelper.getSpreads(catalog.pages, landscape).forEach { spread ->
            spreads += spread
            // Each ad page held by this spread gets its ad spread right after it, in the
            // provider's order. For example, in landscape with ad pages [3], the spread of pages 2
            // and 3 is followed by the ad spread for page 3.
            adPages.filter { it == spread.pages.leftPage || it == spread.pages.rightPage }
                .forEach { spreads += SpreadHelper.getAdSpread(it) }
        }
    }

    private fun showPage(page: Int, smoothScroll: Boolean) {
        // Finds the first spread holding the page as left or right page. The result is -1 when
        // none holds it, and then the pager does not move.
        val position = spreads.indexOfFirst { it.pages.leftPage == page || it.pages.rightPage == page }
        if (position >= 0) pager.setCurrentItem(position, smoothScroll)
    }

    private fun openOverview(itemId: Int) {
        val target = when (itemId) {
            MENU_PAGES -> PagesOverviewActivity::class.java
            MENU_SECTIONS -> SectionsOverviewActivity::class.java
            else -> ArticlesActivity::class.java
        }
        val intent = Intent(this, target).putExtra(Keys.CATALOG, catalog)
        // The articles list opens plainly. The pages and sections overviews open for a result that
        // names the page to jump to.
        if (itemId == MENU_ARTICLES) startActivity(intent) else pickPage.launch(intent)
    }

    private inner class SpreadAdapter : FragmentStateAdapter(this) {

        override fun getItemCount(): Int = spreads.size

        /**
         * Item ids come from the spread's hashCode, so a fragment stays with its spread after the
         * receiver removes an earlier one and positions shift.
         */
        override fun getItemId(position: Int): Long = spreads[position].hashCode().toLong()

        /**
         * FragmentStateAdapter needs containsItem to agree with getItemId so it can drop the
         * fragments of removed spreads.
         */
        override fun containsItem(itemId: Long): Boolean = spreads.any { it.hashCode().toLong() == itemId }

        override fun createFragment(position: Int): Fragment {
            val spread = spreads[position]
            // A left page below -1 marks an ad spread. buildSpreads adds those only from ad pages,
            // which are empty without a provider, so adProvider is set whenever this branch runs.
            return if (spread.pages.leftPage < -1) {
                adProvider!!.getAdFragment(position, spread)
            } else {
                SpreadPageFragment.newInstance(catalog.customer, catalog.catalog, spread)
            }
        }
    }

    companion object {
        /** Sent by the ad provider when an ad page has nothing to show. */
        const val ACTION_REMOVE_SPREAD = "com.velrotor.reader.action.REMOVE_SPREAD"
        private const val EXTRA_SPREAD = "spread"
        private const val EXTRA_TRACKING_SOURCE = "publication_tracking_source"
        private const val STATE_PAGE = "spread.page"
        private const val MENU_PAGES = 1
        private const val MENU_SECTIONS = 2
        private const val MENU_ARTICLES = 3
        private const val PAGES = "Pages"
        private const val SECTIONS = "Sections"
    }
}
