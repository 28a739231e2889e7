/*
 * Serializable request listing devices, with reason and details strings, all required when
 * decoding.
 */
package dssl.client.screens.cloud

import kotlinx.serialization.Serializable

@Serializable
data class TariffRemoveRequest(
    val devices: List<Device>,
    val reason: String,
    val details: String
)
