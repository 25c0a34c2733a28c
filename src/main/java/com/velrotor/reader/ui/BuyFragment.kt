/*
 * Lists Google Play products on the login screen. onViewCreated loads the external-buy banner and
 * connects a BillingClient. When setup succeeds, loadProducts picks the issue, and query asks Play
 * for the subscription and, if there is an issue, the single-issue product, appending whatever
 * Play knows to the adapter. A tap launches the purchase flow, and onPurchasesUpdated finishes the
 * activity with RESULT_OK once any purchase is PURCHASED. The client lives with the view: it is
 * created in onViewCreated and ended and cleared in onDestroyView.
 */
package com.velrotor.reader.ui

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.LinearLayout

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetailsParams

import com.velrotor.reader.base.model.ProvisionalItem
import com.velrotor.reader.base.network.repository.KioskRepository
import com.velrotor.reader.base.utils.UserConfig
import com.velrotor.reader.ui.buy.adapter.BuyAdapter
import com.velrotor.reader.ui.buy.data.BuyItem

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

import kotlinx.coroutines.launch

/**
 * The buy tab: offers the subscription and the single issue (the one the login screen was
 * opened for, else the newest issue of the selected kiosk) from Google Play, and the
 * publisher's external buy banner. A purchase closes the login screen; access is then checked by
 * the server as for every login.
 */
@AndroidEntryPoint
class BuyFragment : Hilt_BuyFragment(), PurchasesUpdatedListener {

    @Inject
    lateinit var kioskRepository: KioskRepository

    @Inject
    lateinit var exposeExternalBuy: ExposeExternalBuy

    /**
     * Created in onCreateView; the RecyclerView and the query callbacks share this instance.
     */
    private lateinit var adapter: BuyAdapter
    private lateinit var externalBuyStub: ViewStub
    /**
     * Non-null only between onViewCreated and onDestroyView; queries and purchases use safe calls,
     * so they do nothing once the view is gone.
     */
    private var billingClient: BillingClient? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        // Tapping a row passes its BuyItem to launchPurchase.
        adapter = BuyAdapter(appResources) { launchPurchase(it) }
        externalBuyStub = ViewStub(context)
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(RecyclerView(context).apply {
                layoutManager = LinearLayoutManager(context)
                // The qualified this is needed because inside apply, adapter would mean the
                // RecyclerView's own property.
                adapter = this@BuyFragment.adapter
            })
            addView(externalBuyStub)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        exposeExternalBuy.load(externalBuyStub)
        // The billing library requires enablePendingPurchases before build; pending purchases
        // still leave the screen open, because only PURCHASED counts below.
        billingClient = BillingClient.newBuilder(requireContext())
            .setListener(this)
            .enablePendingPurchases()
            .build()
            .also { it.startConnection(connectionListener) }
    }

    override fun onDestroyView() {
        // Ends the connection together with the view, so a recreated view connects anew.
        billingClient?.endConnection()
        billingClient = null
        super.onDestroyView()
    }

    /**
     * loadProducts runs only when setup returns OK, so a failed connection leaves the list empty.
     */
    private val connectionListener = object : BillingClientStateListener {
        override fun onBillingSetupFinished(result: BillingResult) {
            if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                // The view's lifecycle scope cancels the load when the view is destroyed.
                viewLifecycleOwner.lifecycleScope.launch { loadProducts() }
            }
        }

        override fun onBillingServiceDisconnected() {}
    }

    private suspend fun loadProducts() {
        // Issue precedence is the login screen's EXTRA_PROVISIONAL first, then the first
        // provisional of the selected kiosk's titles. Any failure of that request, or an empty
        // result, gives null, and then only the subscription is offered.
        val issue = requireActivity().intent.getSerializableExtra(LoginBuyActivity.EXTRA_PROVISIONAL) as ProvisionalItem?
            ?: runCatching {
                kioskRepository.getProvisionalsCoroutine(UserConfig.getTitles(UserConfig.getSelectedKiosk()), null, 1)
                    .provisionalItems.firstOrNull()
            }.getOrNull()
        // The subscription is always queried, under the issue's customer or else the customer
        // prefix.
        query(BillingClient.SkuType.SUBS, listOf(subscriptionSku(issue)))
        issue?.let { query(BillingClient.SkuType.INAPP, listOf(issueSku(it))) }
    }

    /**
     * Adds the products of [skus] that Google Play knows to the list.
     */
    private fun query(type: String, skus: List<String>) {
        // The callback is asynchronous, which is why the list update is posted to the UI thread.
        val params = SkuDetailsParams.newBuilder().setType(type).setSkusList(skus).build()
        billingClient?.querySkuDetailsAsync(params) { result, details ->
            if (result.responseCode == BillingClient.BillingResponseCode.OK && details != null) {
                // Appends to the current list; the two queries can answer in either order, so the
                // subscription is not sure to come first. The update is dropped when the fragment
                // has no activity.
                activity?.runOnUiThread { adapter.submitList(adapter.currentList + details.map { BuyItem(it) }) }
            }
        }
    }

    private fun launchPurchase(buyItem: BuyItem) {
        // The SkuDetails from the query are handed back to Play, which shows its own purchase
        // screen.
        val params = BillingFlowParams.newBuilder().setSkuDetails(buyItem.skuDetails).build()
        billingClient?.launchBillingFlow(requireActivity(), params)
    }

    override fun onPurchasesUpdated(result: BillingResult, purchases: MutableList<Purchase>?) {
        // A cancelled flow, an error or a purchase that is still pending leaves the screen open.
        if (result.responseCode == BillingClient.BillingResponseCode.OK &&
            purchases?.any { it.purchaseState == Purchase.PurchaseState.PURCHASED } == true
        ) {
            activity?.run {
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
    }

    /**
     * Example: customer "abc" gives "abc_subscription"; without an issue, the customer_prefix
     * string takes the customer's place.
     */
    private fun subscriptionSku(issue: ProvisionalItem?): String =
        (issue?.customer ?: appResources.getString(com.velrotor.reader.R.string.customer_prefix)) + "_subscription"

    /**
     * Example: customer "abc" with catalog 42 gives "abc_42".
     */
    private fun issueSku(issue: ProvisionalItem): String = issue.customer + "_" + issue.catalog
}
