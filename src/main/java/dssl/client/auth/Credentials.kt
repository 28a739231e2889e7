/*
 * Models login credentials as either a password or an OAuth key, each carrying a login.
 */
package dssl.client.auth

sealed class Credentials {
    abstract val login: String

    data class Simple(override val login: String, val password: String) : Credentials()
    data class GoogleOauth(override val login: String, val key: OauthKey) : Credentials()
}
