// Stand-in for Google Play Billing (com.android.billingclient:billing): a client that "connects"
// at once and answers from BillingStandIn's in-memory purchases, which hold nothing unless a test
// puts a purchase there. Nothing is bought or sent; only the calls the app makes exist.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * The connection always succeeds here: startConnection reports OK on the main thread and never
 * calls onBillingServiceDisconnected. The real client binds to the Play Store service, so it can
 * report BILLING_UNAVAILABLE or SERVICE_UNAVAILABLE, or lose the connection later.
 */
public abstract class BillingClient {

    /** Response codes of BillingResult (the real SDK's int constants). */
    public @interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
        int DEVELOPER_ERROR = 5;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    /** Product types. */
    public @interface ProductType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public abstract boolean isReady();

    public abstract void startConnection(BillingClientStateListener listener);

    public abstract void endConnection();

    public abstract void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener);

    public abstract void consumeAsync(ConsumeParams params, ConsumeResponseListener listener);

    public abstract void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener);

    public abstract BillingResult launchBillingFlow(Activity activity, BillingFlowParams params);

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * The real builder also throws IllegalArgumentException when enablePendingPurchases() was
         * never called. This stub skips that check, so code that omits the call builds here but
         * throws with the real library.
         */
        public BillingClient build() {
            if (context == null) {
                throw new IllegalArgumentException("Please provide a valid Context.");
            }
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            return new StandInClient(listener);
        }
    }

    /** Answers on the main thread, as the real client's callbacks arrive. */
    private static final class StandInClient extends BillingClient {
        private final Handler main = new Handler(Looper.getMainLooper());
        private final PurchasesUpdatedListener purchasesUpdatedListener;
        private boolean ready;

        StandInClient(PurchasesUpdatedListener listener) {
            this.purchasesUpdatedListener = listener;
            BillingStandIn.register(listener);
        }

        private static BillingResult result(int code) {
            return BillingResult.newBuilder().setResponseCode(code).build();
        }

        @Override
        public boolean isReady() {
            return ready;
        }

        @Override
        public void startConnection(BillingClientStateListener listener) {
            ready = true;
            main.post(() -> listener.onBillingSetupFinished(result(BillingResponseCode.OK)));
        }

        @Override
        public void endConnection() {
            ready = false;
            BillingStandIn.unregister(purchasesUpdatedListener);
        }

        @Override
        public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
            if (!ready) {
                main.post(() -> listener.onQueryPurchasesResponse(result(BillingResponseCode.SERVICE_DISCONNECTED), List.of()));
                return;
            }
            // A SUBS query always answers with an empty list here, while the real client returns
            // the user's active subscriptions.
            List<Purchase> purchases = ProductType.INAPP.equals(params.getProductType()) ? BillingStandIn.purchases() : List.of();
            main.post(() -> listener.onQueryPurchasesResponse(result(BillingResponseCode.OK), purchases));
        }

        @Override
        public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
            int code = !ready ? BillingResponseCode.SERVICE_DISCONNECTED
                    : BillingStandIn.consume(params.getPurchaseToken()) ? BillingResponseCode.OK
                    : BillingResponseCode.ITEM_NOT_OWNED;
            main.post(() -> listener.onConsumeResponse(result(code), params.getPurchaseToken()));
        }

        /** The store lists every product asked for. */
        @Override
        public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
            if (!ready) {
                main.post(() -> listener.onProductDetailsResponse(result(BillingResponseCode.SERVICE_DISCONNECTED), List.of()));
                return;
            }
            List<ProductDetails> details = new ArrayList<>();
            for (QueryProductDetailsParams.Product product : params.getProductList()) {
                details.add(new ProductDetails(product.getProductId(), product.getProductType()));
            }
            main.post(() -> listener.onProductDetailsResponse(result(BillingResponseCode.OK), details));
        }

        /** No purchase sheet and no payment here: the flow ends as if the user cancelled it. */
        @Override
        public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
            if (!ready) {
                return result(BillingResponseCode.SERVICE_DISCONNECTED);
            }
            main.post(() -> purchasesUpdatedListener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED), null));
            return result(BillingResponseCode.OK);
        }
    }
}
