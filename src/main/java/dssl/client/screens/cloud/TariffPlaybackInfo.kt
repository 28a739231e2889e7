/*
 * Serializable holder of three Long playback values; absent fields decode as zero.
 */
package dssl.client.screens.cloud

import kotlinx.serialization.Serializable

@Serializable
data class TariffPlaybackInfo(
    val archive: Long = 0,
    val export: Long = 0,
    val live: Long = 0
)
