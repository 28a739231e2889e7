/*
 * JSON body for adding a camera, with the camera id sent under the key device_id.
 */
package dssl.client.screens.setup.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AddCameraRequest(
    @SerialName("device_id") val deviceId: String,
    val login: String,
    val password: String,
)
