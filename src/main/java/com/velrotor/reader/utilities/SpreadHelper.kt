/*
 * Lays out the pages of an issue for the reader. A spread pairs page numbers, with 0 for an empty
 * right side and a negative left value as an ad marker. Sections group pages by the category the
 * database gives for each page.
 */
package com.velrotor.reader.utilities

import com.velrotor.reader.base.database.DatabaseHelper
import com.velrotor.reader.base.model.Catalog
import com.velrotor.reader.base.model.Section
import com.velrotor.reader.base.model.Spread

/**
 * Spreads and sections of an issue in the page reader.
 */
object SpreadHelper {

    private val leftInterstitialSpread = Spread(-2, 0)
    private val rightInterstitialSpread = Spread(-3, 0)

    /**
     * Marker spreads of the interstitial ad pages (a left page below -1 marks an ad spread).
     */
    @JvmStatic
    fun getLeftInterstitialSpread(): Spread = leftInterstitialSpread

    @JvmStatic
    fun getRightInterstitialSpread(): Spread = rightInterstitialSpread

    /**
     * The spread of the ad page shown after [page].
     */
    fun getAdSpread(page: Int): Spread = Spread(-2, page)

    /**
     * The page spreads of an issue: single pages, or in [facingPages] mode the front page alone
     * and then facing pairs (2-3, 4-5, ...).
     */
    fun getSpreads(pages: Int, facingPages: Boolean): List<Spread> {
        // Example: 3 pages give (1,0), (2,0), (3,0); 0 pages give an empty list.
        if (!facingPages) return (1..pages).map { Spread(it, 0) }
        val spreads = mutableListOf(Spread(1, 0))
        // Example: 5 pages give (1,0), (2,3), (4,5), while 4 pages give (1,0), (2,3), (4,0) with
        // the last page alone. With 0 or 1 pages only the front spread (1,0) is returned.
        for (left in 2..pages step 2) {
            spreads += Spread(left, if (left + 1 <= pages) left + 1 else 0)
        }
        return spreads
    }

    /**
     * The sections of an issue: runs of pages whose articles have the same category. Pages
     * without a category belong to the section before them.
     */
    fun getSections(catalog: Catalog): List<Section> {
        val database = DatabaseHelper.getDatabaseHelper()
        val sections = mutableListOf<Section>()
        var name: String? = null
        var firstPage = 1
        for (page in 1..catalog.pages) {
            // Pages without a category are skipped, so they stay in the running section; a section
            // closes only when a different category starts. Uncategorized pages before the first
            // category belong to no section.
            val category = database.getCategoryByPage(catalog, page)?.name ?: continue
            if (category != name) {
                // The previous section ends on the page before this one. Example: categories A, A,
                // none, B on pages 1 to 4 give A 1–3 and B 4–4.
                name?.let { sections += Section(it, firstPage, page - 1) }
                name = category
                firstPage = page
            }
        }
        // The last section runs to the last page; with no category at all the list is empty.
        name?.let { sections += Section(it, firstPage, catalog.pages) }
        return sections
    }
}
