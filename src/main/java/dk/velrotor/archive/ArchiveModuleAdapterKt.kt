/*
 * Diff rules for the archive list: the catalog and customer pair identifies an item, and any
 * change found by equals redraws it.
 */
package dk.velrotor.archive

import androidx.recyclerview.widget.DiffUtil
import com.velrotor.reader.base.model.ProvisionalItem

val diffCallback = object : DiffUtil.ItemCallback<ProvisionalItem>() {
    override fun areItemsTheSame(oldItem: ProvisionalItem, newItem: ProvisionalItem): Boolean =
        oldItem.catalog == newItem.catalog && oldItem.customer == newItem.customer

    override fun areContentsTheSame(oldItem: ProvisionalItem, newItem: ProvisionalItem): Boolean =
        oldItem == newItem
}
