package dssl.client.screens.setup.models

import kotlinx.serialization.Serializable

/**
 * Fields left null are not changed.
 */
@Serializable
data class EditCameraRequest(
    val name: String? = null,
    val login: String? = null,
    val password: String? = null,
)
