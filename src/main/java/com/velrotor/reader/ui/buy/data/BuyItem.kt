/*
 * Wraps one billing SkuDetails and turns its price, or its description and price, into display
 * text through string-resource format patterns.
 */
package com.velrotor.reader.ui.buy.data

import com.android.billingclient.api.SkuDetails
import com.velrotor.reader.R
import com.velrotor.reader.base.AppResources

internal data class BuyItem(
    val skuDetails: SkuDetails,
) {
    /**
     * The description fills the pattern's first argument and the price its second; String.format
     * uses the default locale.
     */
    fun getDescriptionAndPrice(appResources: AppResources): String {
        return String.format(appResources.getString(R.string.product_private_format), skuDetails.description, skuDetails.price)
    }

    fun getPrice(appResources: AppResources): String {
        return String.format(appResources.getString(R.string.product_private_format_without_description), skuDetails.price)
    }
}
