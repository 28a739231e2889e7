/*
 * Models a web login reply as either Success, holding credentials, a session id and share info, or
 * Error with a description.
 */
package dssl.client.screens.cloud

import dssl.client.serialization.json.TrassirResponseDeserializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable(with = WebloginResponse.Companion::class)
sealed class WebloginResponse {
    /**
     * Two JSON keys are renamed onto these properties.
     */
    @Serializable
    data class Success(
        val login: String,
        @SerialName("password_short_hash")
        val passwordHash: Long,
        val salt: String,
        val sid: String,
        @SerialName("shares_shortcut")
        val sharesInfo: SharesInfo
    ) : WebloginResponse()

    @Serializable
    data class Error(val description: String) : WebloginResponse()

    /**
     * The companion is this class's serializer, given both subtype serializers.
     */
    companion object : TrassirResponseDeserializer<WebloginResponse>(
        WebloginResponse::class,
        Success.serializer(),
        Error.serializer()
    )
}
