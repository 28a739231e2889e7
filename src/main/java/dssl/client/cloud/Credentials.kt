/*
 * Holds one cloud login, and password and oauthKey may each be null.
 */
package dssl.client.cloud

data class Credentials(val login: String, val password: String?, val oauthKey: String?, val node: String)
