/*
 * Serializable purchase-confirmation body whose four fields are all nullable, so any of them may
 * be null.
 */
package dssl.client.billing.models

import kotlinx.serialization.Serializable

@Serializable
data class PurchaseConfirmationRequest(
    val purchaseToken: String?,
    val productId: String?,
    val packageName: String?,
    val developerPayload: String?,
)
