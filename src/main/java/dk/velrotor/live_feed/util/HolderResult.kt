/*
 * Keeps one shared list of FullRSS items behind a lock: addItems swaps in new contents, cleanItems
 * empties it, and getItems hands it back.
 */
package dk.velrotor.live_feed.util

import com.velrotor.reader.base.model.FullRSS

class HolderResult {
    companion object {

        const val TAG_WORKER_RSS_FEED = "WORKER_RSS_FEED"
        @Volatile
        private var items: MutableList<FullRSS> = mutableListOf()

        private val lock = Any()

        fun addItems(elements: List<FullRSS>) {
            synchronized(lock) {
                items.clear()
                items.addAll(elements)
            }
        }

        fun cleanItems() {
            synchronized(lock) {
                items.clear()
            }
        }

        fun getItems(): List<FullRSS> {
            synchronized(lock) {
                if (items.size > 0) {
                    val size = items.size
                }

                // The list itself is returned, not a copy, so later addItems or cleanItems calls
                // change it.
                return items
            }
        }
    }
}
