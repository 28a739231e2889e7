// Stand-in for Google Play Billing 1.x (com.android.billingclient:billing), which the registry serves only at 9.x.
// There is no Play store here: the client connects, owns nothing and every purchase ends unpaid.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillingClient {
    public static final class SkuType {
        public static final String INAPP = "inapp";
    }

    public static final class BillingResponse {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int BILLING_UNAVAILABLE = 3;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int ITEM_NOT_OWNED = 8;
    }

    private final PurchasesUpdatedListener listener;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(BillingClientStateListener stateListener) {
        stateListener.onBillingSetupFinished(BillingResponse.OK);
    }

    public void endConnection() {
    }

    /** Nothing is owned. */
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        return new Purchase.PurchasesResult(BillingResponse.OK, Collections.<Purchase>emptyList());
    }

    /** Every product asked for (the cloud's product ids) is on sale; buying it still ends unpaid. */
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.skus) details.add(new SkuDetails(sku));
        responseListener.onSkuDetailsResponse(BillingResponse.OK, details);
    }

    /** Ends at once through the listener: the item is unavailable, so the user has not paid. */
    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        listener.onPurchasesUpdated(BillingResponse.ITEM_UNAVAILABLE, null);
        return BillingResponse.ITEM_UNAVAILABLE;
    }

    public void consumeAsync(String purchaseToken, ConsumeResponseListener responseListener) {
        responseListener.onConsumeResponse(BillingResponse.ITEM_NOT_OWNED, purchaseToken);
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
