/*
 * Callback through which the archive list reports a tapped item.
 */
package dk.velrotor.archive

import com.velrotor.reader.base.model.ProvisionalItem

interface ArchiveItemClickCallback {

    fun onItemClicked(provisionalItem: ProvisionalItem)
}
