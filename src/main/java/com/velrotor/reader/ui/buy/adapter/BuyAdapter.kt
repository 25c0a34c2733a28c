/*
 * Shows each purchasable product as one button in a RecyclerView. Items arrive as a list through
 * the ListAdapter, and BuyItemDiffCallback decides which rows change. Each row's click goes to
 * BuyItemClickCallback, and BuyViewHolder.bind writes a label together with the price that
 * BuyItem.getPrice formats.
 */
package com.velrotor.reader.ui.buy.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.velrotor.reader.R
import com.velrotor.reader.base.AppResources
import com.velrotor.reader.ui.buy.data.BuyItem

internal class BuyAdapter(
    val appResources: AppResources,
    val callback: BuyItemClickCallback
) : ListAdapter<BuyItem, BuyAdapter.BuyViewHolder>(BuyItemDiffCallback) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BuyViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.loginbuy_item_button, parent, false)
        return BuyViewHolder(
            appResources = appResources,
            itemView = view,
        )
    }

    override fun onBindViewHolder(holder: BuyViewHolder, position: Int) {
        val buyItem = getItem(position)
        // The listener is set again on every bind and captures this position's item, so a recycled
        // button always reports the item it currently shows.
        holder.buyItemButton.setOnClickListener { callback.onItemClicked(buyItem) }
        holder.bind(buyItem)
    }

    class BuyViewHolder(val appResources: AppResources, val itemView: View) : RecyclerView.ViewHolder(itemView) {

        val buyItemButton: Button = itemView.findViewById(R.id.buy_item)

        /**
         * The keyword match is case-sensitive and runs on the whole toString text, so "Month"
         * alone would not match; a hit gives the monthly-subscription label and anything else
         * gives the single-issue label.
         */
        fun bind(element: BuyItem) {
            // Subscriptions are recognised by keywords in the SKU details
            if (element.skuDetails.toString().contains("monat") || element.skuDetails.toString().contains("month") || (element.skuDetails.toString().contains("subscription"))) {
                buyItemButton.text = "E-Paper Monatsabo: " + element.getPrice(appResources)
            } else {
                buyItemButton.text = "E-Paper Einzelausgabe: " + element.getPrice(appResources)
            }
        }

    }

}
