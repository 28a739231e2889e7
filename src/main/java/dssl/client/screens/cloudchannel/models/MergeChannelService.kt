/*
 * Describes one cloud service for a merged channel, decoded from JSON, with stream bitrate and
 * frame-interval settings beyond the shared ChannelService fields.
 */
package dssl.client.screens.cloudchannel.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * JSON keys come from the SerialName values; status has none, so its key is just "status".
 */
@Serializable
data class MergeChannelService(
    @SerialName("service_id") override val id: Long,
    @SerialName("tariff_id") override val tariffId: Long,
    @SerialName("tariff_internal_name") override val tariffName: String,
    @SerialName("is_active") override val isActive: Boolean,
    override val status: String,
    @SerialName("main_bitrate_kb")  val mainstreamBitrate: Int,
    @SerialName("main_frame_interval_ms") val mainstreamFrameIntervalMillis: Long,
    @SerialName("sub_bitrate_kb") val substreamBitrate: Int
) : ChannelService
