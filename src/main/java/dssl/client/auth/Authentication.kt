/*
 * Logs an account into the cloud in three network steps. It finds the account's home region
 * through the entry point, asks that region for the user's homes, then calls weblogin on the
 * chosen home's node. On success it wraps the node address and session id into a Session. Failures
 * surface as exceptions: error() throws IllegalStateException with the server's description.
 */
package dssl.client.auth

import dssl.client.network.TrassirApi
import dssl.client.screens.cloud.HomeFindRequest
import dssl.client.screens.cloud.HomeFindResponse
import dssl.client.screens.cloud.WebloginResponse
import kotlin.annotation.AnnotationRetention
import timber.log.Timber

class Authentication(private val credentialsProvider: CredentialsProvider, private val entryPoint: String) {

    suspend fun authenticate(): Session {
        val account = credentialsProvider.get()
        val regionApi = TrassirApi.getRegionApi(entryPoint)
        // first() throws NoSuchElementException when the region lookup returns no homes.
        val region = regionApi
            .findHomeRegion(account.login)
            .homes
            .first()

        val cloudApi = TrassirApi.getCloudApi(region.region)
        val homeResponse = cloudApi.findHome(HomeFindRequest(email = account.login))

        val home = when (homeResponse) {
            is HomeFindResponse.Success -> homeResponse
                .homes
                .first { it.isMine && it.isPrimary }

            is HomeFindResponse.Error -> {
                Timber.i("Failed to find user home: ${homeResponse.description}")
                error(homeResponse.description)
            }
        }

        val nodeApi = TrassirApi.getCloudApi(home.node)
        val loginRequest = account.toLoginRequest()
        val loginResponse = nodeApi
            .weblogin(loginRequest)

        return when (loginResponse) {
            is WebloginResponse.Success -> {
                Session(
                    primarySession = NodeSession(
                        owner = loginResponse.login,
                        address = home.node,
                        sid = loginResponse.sid
                    ),
                    sharedSessions = emptyList(),
                )
            }

            is WebloginResponse.Error -> {
                Timber.i("Failed to primary weblogin: ${loginResponse.description}")
                error(loginResponse.description)
            }
        }
    }

    companion object Factory {
        const val EMAIL = 0
        const val GOOGLE = 1

        /**
         * With source retention, the marker on the EMAIL and GOOGLE constants is not visible at
         * runtime.
         */
        @Retention(AnnotationRetention.SOURCE)
        annotation class AuthMethod
    }

}
