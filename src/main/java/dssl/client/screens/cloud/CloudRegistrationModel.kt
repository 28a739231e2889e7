package dssl.client.screens.cloud

import kotlinx.serialization.Serializable

@Serializable
data class CloudRegistrationModel(
    val email: String,
    val password: String,
)

/**
 * The cloud answers a registration with "success" and, on failure, a description.
 */
typealias CloudRegistrationResultModel = TrassirResponse
