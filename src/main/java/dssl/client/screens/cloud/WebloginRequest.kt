/*
 * Builds the serializable body of a web login request, with an optional password and an optional
 * OAuth key.
 */
package dssl.client.screens.cloud

import dssl.client.auth.OauthKey
import dssl.client.util.StringUtils
import kotlinx.serialization.Required
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class WebloginRequest(
    @Required
    val recaptcha: String = "",
    @Required
    val client: String = DEFAULT_CLIENT,
    @Required
    val version: Int = StringUtils.getVersionNameAsInt(),
    val password: String? = null,
    @SerialName(value =  "oauth_key")
    val oauthKey: OauthKey? = null,
    val login: String
) {
    companion object {
        private const val DEFAULT_CLIENT = "Mobile Trassir Client for Android"
    }
}
