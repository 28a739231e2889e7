/*
 * Copies a purchase's four fields into public fields and rebuilds a PurchaseConfirmationRequest
 * from them.
 */
package dssl.client.models;

import dssl.client.billing.Purchase;
import dssl.client.billing.models.PurchaseConfirmationRequest;

/**
 * A stored purchase as the confirmation job carries it (Gson) to the cloud.
 */
public class PurchaseConfirmationRequestBody {
    public String purchaseToken;
    public String productId;
    public String packageName;
    public String developerPayload;

    public PurchaseConfirmationRequestBody(Purchase purchase) {
        purchaseToken = purchase.purchaseToken;
        productId = purchase.productId;
        packageName = purchase.packageName;
        developerPayload = purchase.developerPayload;
    }

    /**
     * The argument order must match the PurchaseConfirmationRequest constructor: token, product,
     * package, payload.
     */
    public PurchaseConfirmationRequest toRequest() {
        return new PurchaseConfirmationRequest(purchaseToken, productId, packageName, developerPayload);
    }
}
