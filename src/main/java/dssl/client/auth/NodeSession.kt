/*
 * Immutable value of owner, address and sid; equality compares all three.
 */
package dssl.client.auth

data class NodeSession(val owner: String, val address: String, val sid: String)
