/*
 * Builds simple login and password credentials from two SharedPreferences entries on each call.
 */
package dssl.client.auth

import android.content.SharedPreferences

class SimpleCredentialsProvider(
    private val sharedPreferences: SharedPreferences,
) : CredentialsProvider {

    /**
     * checkNotNull throws IllegalStateException if either entry is absent, so both must be stored
     * first.
     */
    override suspend fun get(): Credentials =
        Credentials.Simple(
            login = checkNotNull(sharedPreferences
                .getString("preference_key_cloud_account", null)),
            password = checkNotNull(sharedPreferences
                .getString("preference_key_cloud_password", null)),
        )

}
