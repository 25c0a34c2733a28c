/*
 * Shows one spread as one or two ImageViews side by side in a horizontal LinearLayout. newInstance
 * packs the customer, catalog number and spread into the arguments, and onCreateView reads them
 * back. Each page image is loaded with Glide from the file that DownloadManager.getPagePath names,
 * within the storage location currently chosen in the settings.
 */
package com.velrotor.reader.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import com.bumptech.glide.Glide

import com.velrotor.reader.base.fragment.AbstractSpreadFragment
import com.velrotor.reader.base.model.Spread
import com.velrotor.reader.base.network.DownloadManager
import com.velrotor.reader.base.utils.storage.Storage

/**
 * One spread of the page reader: the page image (or the two facing page images) of a downloaded
 * issue, read from the storage.
 */
class SpreadPageFragment : AbstractSpreadFragment() {

    /**
     * Read lazily from the arguments; the !! throws when the fragment was not created through
     * newInstance.
     */
    private val spread: Spread by lazy { requireArguments().getParcelable<Spread>(EXTRA_SPREAD)!! }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val customer = requireArguments().getString(EXTRA_CUSTOMER)!!
        val catalog = requireArguments().getInt(EXTRA_CATALOG)
        val layout = LinearLayout(inflater.context).apply { orientation = LinearLayout.HORIZONTAL }
        // A page number of 0 or below means no page on that side, e.g. left 0 and right 1 give a
        // single centred page.
        val pages = listOf(spread.pages.leftPage, spread.pages.rightPage).filter { it > 0 }
        // Facing pages meet in the middle of the screen.
        val scaleTypes = if (pages.size == 2) listOf(ImageView.ScaleType.FIT_END, ImageView.ScaleType.FIT_START)
        else listOf(ImageView.ScaleType.FIT_CENTER)
        pages.forEachIndexed { index, page ->
            val imageView = ImageView(inflater.context).apply {
                scaleType = scaleTypes[index]
                contentDescription = page.toString()
            }
            // Width 0 with weight 1 splits the row evenly, so two pages each get half the width.
            layout.addView(imageView, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f))
            // Glide.with(this) ties the load to this fragment's lifecycle, so loads stop when it
            // is destroyed.
            Glide.with(this).load(Storage.getInstance().getFile(DownloadManager.getPagePath(customer, catalog, page))).into(imageView)
        }
        return layout
    }

    override fun getItemId(): Int = spread.hashCode()

    /**
     * Empty override: visibility changes need no action for page images.
     */
    override fun onVisibilityChanged(isVisible: Boolean) {}

    companion object {
        private const val EXTRA_SPREAD = "extra_spread"
        private const val EXTRA_CUSTOMER = "extra_customer"
        private const val EXTRA_CATALOG = "extra_catalog_number"

        fun newInstance(customer: String, catalog: Int, spread: Spread): SpreadPageFragment =
            SpreadPageFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(EXTRA_SPREAD, spread)
                    putString(EXTRA_CUSTOMER, customer)
                    putInt(EXTRA_CATALOG, catalog)
                }
            }
    }
}
