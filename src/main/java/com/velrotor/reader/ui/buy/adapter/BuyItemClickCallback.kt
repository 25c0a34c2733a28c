/*
 * This is a single-method interface, so a lambda can serve as the buy list's click handler.
 */
package com.velrotor.reader.ui.buy.adapter

import com.velrotor.reader.ui.buy.data.BuyItem

/**
 * Click on a purchase button of the buy list.
 */
internal fun interface BuyItemClickCallback {
    fun onItemClicked(buyItem: BuyItem)
}
