/*
 * Serializable request body holding an invoice amount as text, so its format is unchecked here.
 */
package dssl.client.billing.models

import kotlinx.serialization.Serializable

@Serializable
data class LegalEntityInvoiceRequest(
    val amount: String,
)
