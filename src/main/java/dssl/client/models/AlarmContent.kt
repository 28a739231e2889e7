/*
 * Alarm content comes in three kinds that share an id and optional preview and thumbnail links.
 * Each subclass adds what its kind needs: an image link, a server and channel pair, or a hub and
 * channel pair. The SerialName on each subclass is the value of "type" that selects it when
 * parsing.
 */
package dssl.client.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Content attached to an alarm. In JSON a content is an object whose "type" names its kind, as
 * kotlinx.serialization 0.14 writes a sealed class: {"type": "image", "content_id": 1, ...}.
 */
@Serializable
sealed class AlarmContent {
    abstract val contentId: Long
    /**
     * Preview and thumbnail may be absent from the JSON; every kind then defaults them to null.
     */
    abstract val previewUrl: String?
    abstract val thumbnailUrl: String?
}

@Serializable
@SerialName("image")
data class ImageContent(
    @SerialName("content_id") override val contentId: Long,
    @SerialName("preview_url") override val previewUrl: String? = null,
    @SerialName("thumbnail_url") override val thumbnailUrl: String? = null,
    @SerialName("image_url") val imageUrl: String,
) : AlarmContent()

@Serializable
@SerialName("trassir_channel")
data class TrassirChannelContent(
    @SerialName("content_id") override val contentId: Long,
    @SerialName("preview_url") override val previewUrl: String? = null,
    @SerialName("thumbnail_url") override val thumbnailUrl: String? = null,
    @SerialName("server_guid") val serverGuid: String,
    @SerialName("channel_guid") val channelGuid: String,
    val name: String,
) : AlarmContent()

/**
 * Instead of server_guid, this kind carries a hub string.
 */
@Serializable
@SerialName("p2p_channel")
data class P2PChannelContent(
    @SerialName("content_id") override val contentId: Long,
    @SerialName("preview_url") override val previewUrl: String? = null,
    @SerialName("thumbnail_url") override val thumbnailUrl: String? = null,
    @SerialName("channel_guid") val channelGuid: String,
    val hub: String,
    val name: String,
) : AlarmContent()
