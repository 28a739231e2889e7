/*
 * Serializable holder for two string fields, both required when decoded.
 */
package dssl.client.screens.cloud

import kotlinx.serialization.Serializable

@Serializable
data class GuestKey(
    val d: String,
    val r: String,
)
