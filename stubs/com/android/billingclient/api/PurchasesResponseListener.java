// Stand-in for Google Play Billing: the listener for the answer to queryPurchasesAsync.
package com.android.billingclient.api;

public interface PurchasesResponseListener {
    void onQueryPurchasesResponse(BillingResult billingResult, java.util.List<Purchase> purchases);
}
