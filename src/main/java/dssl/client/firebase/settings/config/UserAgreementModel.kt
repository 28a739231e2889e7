package dssl.client.firebase.settings.config

import kotlinx.serialization.Serializable

/**
 * The user agreement announced in remote config: where to read it and which revision it is.
 */
@Serializable
data class UserAgreementModel(
    val url: String,
    val version: Long
)
