/*
 * A source of login credentials, got by a suspending call.
 */
package dssl.client.auth

interface CredentialsProvider {
    suspend fun get(): Credentials
}
