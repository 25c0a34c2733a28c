/*
 * Lists an issue's sections, taken from SpreadHelper.getSections for the catalog in the intent.
 * Each row shows the section name with a page label, and a tap ends the screen with that section's
 * first page.
 */
package com.velrotor.reader.ui

import android.os.Bundle

import com.velrotor.reader.R
import com.velrotor.reader.base.model.Catalog
import com.velrotor.reader.base.utils.Keys
import com.velrotor.reader.utilities.SpreadHelper

import dagger.hilt.android.AndroidEntryPoint

/**
 * The sections of an issue ([Keys.CATALOG]) with their first pages; picking one returns its first
 * page ([Keys.PAGE]) to the page reader.
 */
@AndroidEntryPoint
class SectionsOverviewActivity : Hilt_SectionsOverviewActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val catalog = intent.getSerializableExtra(Keys.CATALOG) as Catalog
        val list = verticalList().apply {
            // Each section supplies its name and firstPage, and the label uses the same page
            // string as the thumbnail grid.
            adapter = TwoLineAdapter(
                SpreadHelper.getSections(catalog),
                { it.name },
                { appResources.getString(R.string.page, it.firstPage.toString()) },
                { finishWithPage(it.firstPage) }
            )
        }
        setContentView(overviewContent(catalog.formattedTitle, list))
    }
}
