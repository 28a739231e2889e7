/*
 * Serializable share entry pairing an owner with a node, which is read from the "home_node" key.
 */
package dssl.client.screens.cloud

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Share(@SerialName("home_node") val node: String, val owner: String)
