/*
 * Serializable pair of two strings, d and r, compared by value.
 */
package dssl.client.auth

import kotlinx.serialization.Serializable

@Serializable
data class OauthKey(
    val d: String,
    val r: String,
)
