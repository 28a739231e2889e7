// Stand-in for Google Play Billing 1.x (com.android.billingclient:billing): a purchase Play reports.
package com.android.billingclient.api;

import java.util.List;

public class Purchase {
    private final String sku;

    Purchase(String sku) {
        this.sku = sku;
    }

    /**
     * Built from the SKU here; the library reads both the order id and the token from the purchase
     * JSON.
     */
    public String getOrderId() {
        return "test-order-" + sku;
    }

    public String getSku() {
        return sku;
    }

    public String getPurchaseToken() {
        return "test-token-" + sku;
    }

    public static class PurchasesResult {
        private final int responseCode;
        private final List<Purchase> purchases;

        PurchasesResult(int responseCode, List<Purchase> purchases) {
            this.responseCode = responseCode;
            this.purchases = purchases;
        }

        public int getResponseCode() {
            return responseCode;
        }

        public List<Purchase> getPurchasesList() {
            return purchases;
        }
    }
}
