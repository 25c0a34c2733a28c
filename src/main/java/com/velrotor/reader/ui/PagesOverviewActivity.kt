/*
 * Shows every page of an issue as a thumbnail grid of three columns, each with a page label. The
 * catalog read from the intent in onCreate gives the page count and the customer and catalog ids
 * that locate each page's image in storage. A tap finishes the screen with that page.
 */
package com.velrotor.reader.ui

import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import com.velrotor.reader.R
import com.velrotor.reader.base.model.Catalog
import com.velrotor.reader.base.network.DownloadManager
import com.velrotor.reader.base.utils.Keys
import com.velrotor.reader.base.utils.storage.Storage

import dagger.hilt.android.AndroidEntryPoint

/**
 * Thumbnails of all pages of an issue ([Keys.CATALOG]); picking one returns its page
 * ([Keys.PAGE]) to the page reader.
 */
@AndroidEntryPoint
class PagesOverviewActivity : Hilt_PagesOverviewActivity() {

    /**
     * It is set in onCreate before the adapter reads it, and the intent must carry a Catalog under
     * Keys.CATALOG.
     */
    private lateinit var catalog: Catalog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        catalog = intent.getSerializableExtra(Keys.CATALOG) as Catalog
        val grid = RecyclerView(this).apply {
            layoutManager = GridLayoutManager(context, COLUMNS)
            adapter = PageAdapter()
        }
        setContentView(overviewContent(catalog.formattedTitle, grid))
    }

    /**
     * The adapter is an inner class so binding can reach the catalog, the app resources and the
     * activity's finishWithPage.
     */
    private inner class PageAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // Each cell's image is a third of the list width, and its height is four thirds of
            // that width. For a 1080 px list, 1080 / 3 = 360 and 360 * 4 / 3 = 480 px.
            val height = parent.width / COLUMNS * 4 / 3
            val cell = LinearLayout(parent.context).apply {
                orientation = LinearLayout.VERTICAL
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                addView(ImageView(parent.context).apply { scaleType = ImageView.ScaleType.FIT_CENTER },
                    LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height))
                addView(TextView(parent.context).apply { gravity = Gravity.CENTER_HORIZONTAL })
            }
            return object : RecyclerView.ViewHolder(cell) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // Adapter positions start at 0 and page numbers at 1, so position 0 shows page 1.
            val page = position + 1
            val cell = holder.itemView as LinearLayout
            val image = cell.getChildAt(0) as ImageView
            // Glide ties the load to the image view, so a recycled cell drops the request for its
            // previous page.
            Glide.with(image)
                .load(Storage.getInstance().getFile(DownloadManager.getPagePath(catalog.customer, catalog.catalog, page)))
                .into(image)
            (cell.getChildAt(1) as TextView).text = appResources.getString(R.string.page, page.toString())
            cell.setOnClickListener { finishWithPage(page) }
        }

        override fun getItemCount(): Int = catalog.pages
    }

    private companion object {
        const val COLUMNS = 3
    }
}
