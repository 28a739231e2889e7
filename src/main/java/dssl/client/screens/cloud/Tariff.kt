/*
 * Holds a cloud service tariff decoded by kotlinx.serialization from snake_case JSON keys, with
 * defaults filling most absent fields, plus a derived free flag.
 */
package dssl.client.screens.cloud

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only type, title and playbackSecs lack defaults, so JSON missing any of them fails to decode.
 */
@Serializable
data class Tariff(
    val id: Long = 0,
    val type: ServiceType,
    val title: String,
    @SerialName("archive_depth_days") val archiveDepthDays: Int = 0,
    @SerialName("bitrate_mb") val bitrate: Float = 0f,
    @SerialName("hw_merge_enabled") val isMergeEnabled: Boolean = false,
    @SerialName("repeater_bitrate_mb") val repeaterBitrate: Float = 0f,
    @SerialName("playback_secs") val playbackSecs: TariffPlaybackInfo,
    @SerialName("actual") val isActual: Boolean = false,
    val price: Double = 0.0,
    @SerialName("interval_capture_msec") val intervalCaptureMillis: Long = 0,
    @SerialName("is_standard") val isStandard: Boolean = false
) {
    val isFree: Boolean
        get() {
            // Both conditions must hold: price 0.0 with actual true gives false, and any nonzero
            // price gives false.
            return (price == 0.0) && (!isActual)
        }
}
