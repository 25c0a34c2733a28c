/*
 * A lambda can implement it, and it receives only the category name.
 */
package com.velrotor.reader.ui.kioskcontent

/**
 * Called when an expanded category list collapses, so the module can scroll back to its card.
 */
fun interface OnListCollapsedListener {
    fun listCollapsed(category: String)
}
