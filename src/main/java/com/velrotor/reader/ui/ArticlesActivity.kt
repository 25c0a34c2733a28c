/*
 * Shows an issue's articles in a vertical list. The catalog comes from the Keys.CATALOG extra, and
 * the layout is set right away with an empty list. The articles are read from the database on the
 * IO dispatcher, sorted by page, and set as the adapter back on the main thread. Each row shows
 * the title and a page label, and a tap opens the article by its refID.
 */
package com.velrotor.reader.ui

import android.os.Bundle

import androidx.lifecycle.lifecycleScope

import com.velrotor.reader.R
import com.velrotor.reader.base.database.DatabaseHelper
import com.velrotor.reader.base.model.Catalog
import com.velrotor.reader.base.tracking.PublicationTrackingSource
import com.velrotor.reader.base.utils.Keys

import dagger.hilt.android.AndroidEntryPoint

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The articles of an issue ([Keys.CATALOG]) in page order; picking one opens it in the article
 * view.
 */
@AndroidEntryPoint
class ArticlesActivity : Hilt_ArticlesActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Starting the activity without a Catalog in Keys.CATALOG makes this cast throw.
        val catalog = intent.getSerializableExtra(Keys.CATALOG) as Catalog
        val list = verticalList()
        setContentView(overviewContent(catalog.formattedTitle, list))
        // lifecycleScope cancels the load when the activity is destroyed first, so the adapter is
        // never set afterwards.
        lifecycleScope.launch {
            val articles = withContext(Dispatchers.IO) {
                // sortedBy is stable, so articles on the same page keep the database's order.
                DatabaseHelper.getDatabaseHelper().getArticles(catalog, null).sortedBy { it.page }
            }
            list.adapter = TwoLineAdapter(
                articles,
                { it.title },
                { appResources.getString(R.string.page, it.page.toString()) },
                { navigator.startDynamicArticleActivity(catalog, it.refID, PublicationTrackingSource.Other) }
            )
        }
    }
}
