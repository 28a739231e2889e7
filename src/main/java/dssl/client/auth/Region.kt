/*
 * Wraps a single region string as a serializable value.
 */
package dssl.client.auth

import kotlinx.serialization.Serializable

@Serializable
data class Region(val region: String)
