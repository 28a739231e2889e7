/*
 * Wraps one SkuDetails and uses its sku as the title. The sku alone decides ordering, equality and
 * hash, so entities with the same sku are equal even if the other details differ.
 */
package dssl.client.billing;

import androidx.annotation.NonNull;

import com.android.billingclient.api.SkuDetails;

/**
 * A Play product the user can buy, shown as a billing_item row.
 */
public class BillingPossiblePurchaseEntity extends PaymentItem
        implements Comparable<BillingPossiblePurchaseEntity> {
    private final SkuDetails skuDetails;

    public BillingPossiblePurchaseEntity(SkuDetails skuDetails) {
        this.skuDetails = skuDetails;
        // The price and subtitle fields stay null here.
        this.title = skuDetails.getSku();
    }

    public SkuDetails getSkuDetails() {
        return skuDetails;
    }

    @Override
    public int compareTo(@NonNull BillingPossiblePurchaseEntity other) {
        // Compares skus as Strings, so "a10" sorts before "a9".
        return skuDetails.getSku().compareTo(other.skuDetails.getSku());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BillingPossiblePurchaseEntity
                && skuDetails.getSku().equals(((BillingPossiblePurchaseEntity) o).skuDetails.getSku());
    }

    @Override
    public int hashCode() {
        return skuDetails.getSku().hashCode();
    }
}
