/*
 * Connects to Play Billing once, at construction, and keeps one Boolean state flow per SKU. A
 * successful setup loads the product details that launchBillingFlow needs and refreshes purchases
 * on defaultScope. New purchases reach onPurchasesUpdated, which only ever sets states to true.
 * refreshPurchases and consumeInappPurchase can set them back to false. Callers observe a SKU
 * through isPurchased. A purchase flow started before the details arrive only logs an error.
 */
package de.cyverix.app.billing

import android.app.Activity
import android.app.Application
import android.util.Log
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.consumePurchase
import com.android.billingclient.api.queryPurchasesAsync
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * Holds the purchase state of the app's in-app products (SKUs) as told by Play Billing. A known
 * SKU counts as purchased only while Play Billing reports a purchase of it; until then it is not.
 */
class BillingDataSource private constructor(
    application: Application,
    private val defaultScope: CoroutineScope,
    knownInappSKUs: Array<String>?,
    knownSubscriptionSKUs: Array<String>?,
    autoConsumeSKUs: Array<String>?
) : PurchasesUpdatedListener, BillingClientStateListener {

    private val tag = "APP-PRL-1567-BillingDataSource"

    /** The in-app SKUs this source was given. */
    val skuList: List<String>? = knownInappSKUs?.toList()

    /**
     * One flow per SKU: known SKUs get theirs in init and any other SKU on its first isPurchased
     * call. A flow is never replaced, so observers keep receiving updates.
     */
    private val purchasedStates = mutableMapOf<String, MutableStateFlow<Boolean>>()

    /**
     * Filled by the product details callback and keyed by product id; it stays empty until the
     * store answers.
     */
    private val productDetails = mutableMapOf<String, ProductDetails>()

    /**
     * This object is the purchases listener, so purchase results come back to onPurchasesUpdated.
     */
    private val billingClient: BillingClient = BillingClient.newBuilder(application)
        .setListener(this)
        .enablePendingPurchases()
        .build()

    init {
        // Created before connecting, so observers read false until Play Billing reports a
        // purchase.
        skuList?.forEach { purchasedStates[it] = MutableStateFlow(false) }
        // Asynchronous; the outcome arrives in onBillingSetupFinished.
        billingClient.startConnection(this)
    }

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        Log.d(tag, "onBillingSetupFinished: $billingResult")
        // Only a successful setup loads details and purchases; otherwise every state stays as it
        // is.
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            queryProductDetails()
            // refreshPurchases suspends, so it is launched on the injected scope rather than run
            // in this callback.
            defaultScope.launch { refreshPurchases() }
        }
    }

    /** The store's details of the known SKUs, which a purchase flow needs. */
    private fun queryProductDetails() {
        val products = skuList?.map {
            QueryProductDetailsParams.Product.newBuilder()
                .setProductId(it)
                .setProductType(BillingClient.ProductType.INAPP)
                .build()
        }
        // With no known SKUs, no request is made.
        if (products.isNullOrEmpty()) return
        billingClient.queryProductDetailsAsync(
            QueryProductDetailsParams.newBuilder().setProductList(products).build()
        ) { billingResult, detailsList ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                // Entries are only added or replaced. A SKU the store does not return stays
                // absent, and launchBillingFlow returns early for it.
                detailsList.forEach { productDetails[it.productId] = it }
            } else {
                Log.w(tag, "Could not query product details: $billingResult")
            }
        }
    }

    /**
     * Starts Play Billing's purchase flow for the SKU; its outcome arrives in onPurchasesUpdated.
     */
    fun launchBillingFlow(activity: Activity, sku: String) {
        // Null when the details have not arrived yet or the store does not know the SKU.
        val details = productDetails[sku]
        if (details == null) {
            Log.e(tag, "No product details for $sku")
            return
        }
        val params = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(
                listOf(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(details).build())
            )
            .build()
        // This result only tells whether the flow could start; the purchase itself comes to
        // onPurchasesUpdated.
        val billingResult = billingClient.launchBillingFlow(activity, params)
        if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
            Log.w(tag, "Could not launch the billing flow: $billingResult")
        }
    }

    override fun onBillingServiceDisconnected() {
        Log.d(tag, "Billing service disconnected")
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            // Only completed purchases count, so a pending one changes nothing until it is
            // reported as PURCHASED. Each product of a purchase is set to true; products without a
            // flow are ignored.
            purchases?.filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }
                ?.flatMap { it.products }
                ?.forEach { purchasedStates[it]?.value = true }
        } else {
            Log.w(tag, "onPurchasesUpdated: $billingResult")
        }
    }

    /**
     * Takes the purchased state of every known SKU from the purchases Play Billing holds.
     */
    private suspend fun refreshPurchases() {
        val result = billingClient.queryPurchasesAsync(inappPurchasesQuery())
        // On a failed query every state keeps its last value.
        if (result.billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
            Log.w(tag, "Could not query purchases: ${result.billingResult}")
            return
        }
        val purchased = result.purchasesList
            .filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }
            .flatMap { it.products }
            .toSet()
        // Every SKU with a flow is set, including those added through isPurchased; e.g. purchased
        // {"a"} with flows for "a" and "b" gives a = true and b = false.
        purchasedStates.forEach { (sku, state) -> state.value = sku in purchased }
    }

    /**
     * Emits whether the SKU is purchased, now and on every change.
     */
    fun isPurchased(sku: String): Flow<Boolean> = purchasedStates.getOrPut(sku) { MutableStateFlow(false) }

    /**
     * Consumes the user's purchases of the SKU, so it can be bought again.
     */
    suspend fun consumeInappPurchase(sku: String) {
        val result = billingClient.queryPurchasesAsync(inappPurchasesQuery())
        if (result.billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
            Log.w(tag, "Could not query purchases: ${result.billingResult}")
            return
        }
        // Each purchase that contains the SKU is consumed separately, with its own token.
        result.purchasesList.filter { sku in it.products }.forEach { purchase ->
            val consumeResult = billingClient.consumePurchase(
                ConsumeParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
            )
            if (consumeResult.billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                Log.d(tag, "Consumed $sku")
                // Set to false after each successful consume; a failed consume leaves the state as
                // it was.
                purchasedStates[sku]?.value = false
            } else {
                Log.w(tag, "Could not consume $sku: ${consumeResult.billingResult}")
            }
        }
    }

    /**
     * Every purchases query here covers in-app products only.
     */
    private fun inappPurchasesQuery() =
        QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build()

    companion object {
        // Double-checked locking: the volatile field is read without the lock first, and checked
        // again inside it.
        @Volatile
        private var instance: BillingDataSource? = null

        /**
         * One data source for the process; the first call's arguments make it.
         */
        @JvmStatic
        fun getInstance(
            application: Application,
            defaultScope: CoroutineScope,
            knownInappSKUs: Array<String>?,
            knownSubscriptionSKUs: Array<String>?,
            autoConsumeSKUs: Array<String>?
        ): BillingDataSource = instance ?: synchronized(this) {
            // The second check inside the lock stops two threads from both creating an instance;
            // arguments of later calls are ignored.
            instance ?: BillingDataSource(
                application, defaultScope, knownInappSKUs, knownSubscriptionSKUs, autoConsumeSKUs
            ).also { instance = it }
        }
    }
}
