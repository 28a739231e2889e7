/*
 * Cloud home record decoded from JSON, with the is_mine and is_primary keys mapped to camelCase
 * properties.
 */
package dssl.client.screens.cloud

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UserHome(
    val account: String,
    @SerialName("is_mine")
    val isMine : Boolean,
    @SerialName("is_primary")
    val isPrimary : Boolean,
    val node: String,
    val region: String
)
