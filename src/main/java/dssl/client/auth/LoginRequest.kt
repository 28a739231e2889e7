package dssl.client.auth

import dssl.client.screens.cloud.WebloginRequest

/**
 * A password login or an oauth key login, as the credentials hold.
 */
fun Credentials.toLoginRequest(): WebloginRequest = when (this) {
    is Credentials.Simple -> WebloginRequest(login = login, password = password)
    is Credentials.GoogleOauth -> WebloginRequest(login = login, oauthKey = key)
}
