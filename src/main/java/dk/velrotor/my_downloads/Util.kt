package dk.velrotor.my_downloads

import com.velrotor.reader.base.model.Catalog

/**
 * Placeholders of the downloads screen's selection.
 */
object Util {

    /**
     * Stands in the selection when action mode was opened from the toolbar before any card was
     * picked; a selection holding it deletes nothing.
     */
    val emptyCatalog: Catalog = Catalog()

    /**
     * A new selection list holding only [emptyCatalog]; new on every read, since the screen
     * clears the selection list it was given.
     */
    val emptyCatalogList: MutableList<Catalog>
        get() = mutableListOf(emptyCatalog)
}
