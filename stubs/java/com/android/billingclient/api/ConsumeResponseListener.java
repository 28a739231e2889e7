// Stand-in for Google Play Billing 1.x (com.android.billingclient:billing): consume result.
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(int responseCode, String purchaseToken);
}
