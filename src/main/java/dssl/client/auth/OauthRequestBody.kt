/*
 * Serializable request body that GoogleSilentCredentialsProvider sends to the OAuth endpoint.
 */
package dssl.client.auth

import kotlinx.serialization.Serializable

@Serializable
data class OauthRequestBody(
    val token: String,
    val type: AuthorizationType,
    val locale: String,
)
