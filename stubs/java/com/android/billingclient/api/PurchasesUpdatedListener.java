// Stand-in for Google Play Billing 1.x (com.android.billingclient:billing): purchase flow result.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(int responseCode, List<Purchase> purchases);
}
