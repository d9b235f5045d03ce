// Stand-in for Google Play Billing: the purchases the Play Store would hold for this user. Not part
// of the real SDK. It is empty (nothing is paid) unless a test's own call puts a purchase here.
package com.android.billingclient.api;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class BillingStandIn {
    private static final Map<String, Purchase> PURCHASES = new ConcurrentHashMap<>();
    private static final List<PurchasesUpdatedListener> LISTENERS = new CopyOnWriteArrayList<>();

    private BillingStandIn() {
    }

    /** For tests: the user owns the product; open clients hear of it as of a purchase made. */
    public static void setPurchased(String productId) {
        Purchase purchase;
        try {
            purchase = new Purchase("{\"productId\":\"" + productId + "\",\"purchaseToken\":\"token-"
                    + productId + "\",\"purchaseState\":0}", "");
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        PURCHASES.put(purchase.getPurchaseToken(), purchase);
        BillingResult ok = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build();
        List<Purchase> update = new ArrayList<>(List.of(purchase));
        new Handler(Looper.getMainLooper()).post(() -> {
            for (PurchasesUpdatedListener listener : LISTENERS) {
                listener.onPurchasesUpdated(ok, update);
            }
        });
    }

    /** For tests: forget every purchase. */
    public static void clear() {
        PURCHASES.clear();
    }

    static List<Purchase> purchases() {
        return new ArrayList<>(PURCHASES.values());
    }

    static boolean consume(String purchaseToken) {
        return purchaseToken != null && PURCHASES.remove(purchaseToken) != null;
    }

    static void register(PurchasesUpdatedListener listener) {
        LISTENERS.add(listener);
    }

    static void unregister(PurchasesUpdatedListener listener) {
        LISTENERS.remove(listener);
    }
}
