package dssl.client.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RevokePushRecipientModel(
    @SerialName("sid") val sid: String,
    @SerialName("device_token") val deviceToken: String,
)

/** previousToken is empty for the first token of this device. */
@Serializable
data class UpdatePushRecipientModel(
    @SerialName("device_token") val currentToken: String,
    @SerialName("previous_device_token") val previousToken: String,
)
