/*
 * Serializable request body carrying one e-mail address.
 */
package dssl.client.screens.cloud

import kotlinx.serialization.Serializable

@Serializable
data class HomeFindRequest(val email: String)
