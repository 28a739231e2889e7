/*
 * Serializable request body carrying a promo code, written under the key special_code.
 */
package dssl.client.billing.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ActivatePromocodeRequest(
    @SerialName("special_code")
    val code: String,
)
