/*
 * Serializable device model; the JSON keys device_guid and services are both required, since
 * neither has a default.
 */
package dssl.client.screens.cloud

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Device(
    @SerialName("device_guid") val deviceGuid: String,
    val services: List<Service>,
)
