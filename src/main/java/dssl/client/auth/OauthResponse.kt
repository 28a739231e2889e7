/*
 * Models an OAuth login result as a sealed type: Success carries the login and key, Error carries
 * a description.
 */
package dssl.client.auth

import dssl.client.serialization.json.TrassirResponseDeserializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable(OauthResponse.Companion::class)
sealed class OauthResponse {
    /**
     * The JSON fields is_registration and oauth_key map to isNewUser and key, while login keeps
     * its own name.
     */
    @Serializable
    data class Success(
        @SerialName("is_registration") val isNewUser: Boolean,
        val login: String,
        @SerialName("oauth_key") val key: OauthKey
    ) : OauthResponse()

    @Serializable
    data class Error(val description: String) : OauthResponse()

    // The companion is the serializer, reading a response as either Success or Error.
    companion object :
        TrassirResponseDeserializer<OauthResponse>(OauthResponse::class, Success.serializer(), Error.serializer())
}
