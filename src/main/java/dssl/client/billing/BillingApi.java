/*
 * The Play billing operations the screen uses, plus a listener for purchase outcomes. getInventory
 * emits products one by one; BillingInteractor collects them into a list.
 */
package dssl.client.billing;

import com.android.billingclient.api.SkuDetails;

import io.reactivex.Flowable;

/**
 * What the billing screen needs from the Play billing client.
 */
public interface BillingApi {
    void addPurchaseListener(PurchaseListener listener);

    void removePurchaseListener(PurchaseListener listener);

    boolean isBillingSupported();

    Flowable<BillingPossiblePurchaseEntity> getInventory();

    void purchaseItem(SkuDetails details);

    void finishPendingPurchases();

    interface PurchaseListener {
        void onPurchaseSuccess(String orderId);

        void onPurchaseError(BillingManager.BillingErrorStatusCode code);

        void purchaseCanceledByUser();
    }
}
