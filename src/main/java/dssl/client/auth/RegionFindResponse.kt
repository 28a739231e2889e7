/*
 * Serializable reply holding a user string and a list of Region homes.
 */
package dssl.client.auth

import kotlinx.serialization.Serializable

@Serializable
data class RegionFindResponse(
    val homes: List<Region>,
    val user: String,
)
