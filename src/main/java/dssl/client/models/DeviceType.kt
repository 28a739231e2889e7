package dssl.client.models

import kotlinx.serialization.Serializable

/**
 * Sent by name: device-add takes it as its device_type query, and AddCameraWorker stores it with
 * toString() and reads it back with valueOf().
 */
@Serializable
enum class DeviceType {
    PushCamera
}
