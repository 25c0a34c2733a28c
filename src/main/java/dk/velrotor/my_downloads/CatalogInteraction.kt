/*
 * Contract through which a catalog list reports a selected catalog, its view and the current
 * selection.
 */
package dk.velrotor.my_downloads

import android.view.View
import com.velrotor.reader.base.model.Catalog

interface CatalogInteraction {

    interface Interaction {
        fun onItemSelected(position: Int, item: Catalog?, view: View, list : List<Catalog>, positions : List<Int>, showSizeOfList : Boolean)
    }
}
