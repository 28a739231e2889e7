package dssl.client.screens.setup.models

import dssl.client.cloud.get.Category
import dssl.client.cloud.get.eq

private object Devices : Category("devices") {
    val guid = field<String>("device_guid")
    val channels = field<List<CameraWithChannels.Channel>>("channels")
}

/**
 * Selects the channels of the cloud camera with this id.
 */
fun CameraWithChannelsQuery(cameraId: String) =
    Devices.select(Devices.channels).where(Devices.guid eq cameraId)
