package dssl.client.screens.setup.models

import kotlinx.serialization.Serializable

/**
 * A cloud camera with its channels, as the "get" API returns it.
 */
@Serializable
data class CameraWithChannels(val channels: List<Channel>) {
    @Serializable
    data class Channel(val guid: String)
}
