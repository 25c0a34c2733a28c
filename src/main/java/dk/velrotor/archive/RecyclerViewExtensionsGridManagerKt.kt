/*
 * Adds a grid scroll listener that calls onScrolledToEnd near the end of the list, and the check
 * runs only when the scroll state changes. isArmed and lastItemCount track whether the item count
 * has grown since the last request.
 */
package dk.velrotor.archive

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velrotor.reader.base.utils.NetworksUtility

fun RecyclerView.addOnScrolledToEndGridManager(onScrolledToEnd: () -> Unit) {
    addOnScrollListener(object : RecyclerView.OnScrollListener() {
        private val prefetchThreshold = 5
        private var isArmed = true         // flips to false after a new page arrives
        private var lastItemCount = 0

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            // Throws ClassCastException unless the layout manager is a GridLayoutManager.
            val layoutManager = this@addOnScrolledToEndGridManager.layoutManager as GridLayoutManager

            val visibleItemCount = layoutManager.childCount
            val totalItemCount = layoutManager.itemCount
            val firstVisibleItem = layoutManager.findFirstVisibleItemPosition()

            if (isArmed) {
                if (totalItemCount > lastItemCount) {
                    isArmed = false
                    lastItemCount = totalItemCount
                }
            }

            if (!isArmed){
                // With 30 items, 12 visible and the first visible at 14, 30 - 12 = 18 <= 5 + 14 =
                // 19, so the callback fires.
                if ((totalItemCount - visibleItemCount) <= (prefetchThreshold + firstVisibleItem)){
                    onScrolledToEnd()
                    isArmed = true
                }
            }

            else{
                    // The count has not grown since the last request, so the request is repeated
                    // only while the network is available.
                    if (NetworksUtility.isNetworkAvailable()){
                            if ((totalItemCount - visibleItemCount) <= (firstVisibleItem + prefetchThreshold)){
                                onScrolledToEnd()
                            }
                    }
                }
        }
    })
}
