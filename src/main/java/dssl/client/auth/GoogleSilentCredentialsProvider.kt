/*
 * Exchanges the last signed-in Google account's ID token for cloud credentials: get() sends it
 * with the locale to a fixed endpoint and turns success into Credentials.GoogleOauth, while any
 * failure throws IllegalStateException.
 */
package dssl.client.auth

import android.content.Context
import com.google.android.gms.auth.api.signin.GoogleSignIn
import dssl.client.network.TrassirApi

class GoogleSilentCredentialsProvider(
    private val context: Context,
    private val locale: String,
) : CredentialsProvider {

    companion object {
        private const val DEFAULT_OAUTH_ENDPOINT = "ru.cloud.vendor.example"
    }

    override suspend fun get(): Credentials {
        // Null when no account has signed in or it has no ID token, so sign-in must happen first.
        val token = GoogleSignIn.getLastSignedInAccount(context)?.idToken
            ?: throw IllegalStateException("Empty token")
        val api = TrassirApi.getCloudApi(DEFAULT_OAUTH_ENDPOINT)
        return when (val response = api.oauth(OauthRequestBody(token, AuthorizationType.Google, locale))) {
            is OauthResponse.Success -> {
                Credentials.GoogleOauth(response.login, response.key)
            }
            is OauthResponse.Error -> {
                throw IllegalStateException(response.description)
            }
        }
    }
}
