/*
 * Decodes a guest key and a list of shares; either one is null when missing.
 */
package dssl.client.screens.cloud

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SharesInfo(
    @SerialName("guest_key") val guestKey: GuestKey? = null,
    val shares: List<Share>? = null
)
