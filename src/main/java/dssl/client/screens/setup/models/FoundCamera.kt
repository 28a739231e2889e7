package dssl.client.screens.setup.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A camera the cloud found by its id (device-search); AddCameraWorker returns it as JSON.
 */
@Serializable
data class FoundCamera(
    val id: String,
    @SerialName("default_name") val defaultName: String,
)

fun FoundCamera.toAddRequest(login: String, password: String) =
    AddCameraRequest(deviceId = id, login = login, password = password)
