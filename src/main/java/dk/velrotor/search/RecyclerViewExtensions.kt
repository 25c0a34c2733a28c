/*
 * Adds endless-scroll paging to a RecyclerView. The callback fires when the first visible position
 * comes within four items of the last ones already loaded. It can't fire again until the item
 * count grows. The item-count baseline is one file-level variable shared by every list that uses
 * this extension, and setPreviousTotal on a SearchView overwrites it.
 */
package dk.velrotor.search

import android.widget.SearchView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

private var previousTotal = 0

fun RecyclerView.addOnScrolledToEnd(onScrolledToEnd: () -> Unit) {
    addOnScrollListener(object : RecyclerView.OnScrollListener() {

        private var loading = true
        private val threshold = 4

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            // The list must use a LinearLayoutManager, or this cast throws.
            val linearLayoutManager =
                this@addOnScrolledToEnd.layoutManager as LinearLayoutManager
            val visibleItemCount = linearLayoutManager.childCount
            val totalItemCount = linearLayoutManager.itemCount
            val firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition()

            if (loading && totalItemCount > previousTotal) {
                loading = false
                previousTotal = totalItemCount
            }

            // Checked only when the scroll state changes. With 20 items, 6 visible and the first
            // at position 10, 20 - 6 = 14 ≤ 10 + 4, so the callback fires.
            if (!loading && totalItemCount - visibleItemCount <= ((firstVisibleItem + threshold))) {
                onScrolledToEnd()
                loading = true
            }
        }
    })
}

fun SearchView.setPreviousTotal(previousTotalSet: Int) {
    previousTotal = previousTotalSet
}
