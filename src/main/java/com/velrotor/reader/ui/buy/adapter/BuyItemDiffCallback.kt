/*
 * DiffUtil treats two items as the same row when their SKUs match, and redraws that row only when
 * the items differ by equals.
 */
package com.velrotor.reader.ui.buy.adapter

import androidx.recyclerview.widget.DiffUtil
import com.velrotor.reader.ui.buy.data.BuyItem

/**
 * Buy items are the same product when their SKUs match.
 */
internal object BuyItemDiffCallback : DiffUtil.ItemCallback<BuyItem>() {
    override fun areItemsTheSame(oldItem: BuyItem, newItem: BuyItem): Boolean =
        oldItem.skuDetails.sku == newItem.skuDetails.sku

    override fun areContentsTheSame(oldItem: BuyItem, newItem: BuyItem): Boolean = oldItem == newItem
}
