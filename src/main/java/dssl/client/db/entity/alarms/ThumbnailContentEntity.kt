/*
 * Stores alarm thumbnail content in three Room tables: plain images, Trassir channels (identified
 * by server and channel GUID) and P2P channels (identified by hub and channel GUID). Each kind
 * implements ThumbnailContentEntity, so callers can read preview and thumbnail URLs without
 * knowing the kind. Every table keys its rows by the pair of alarm id and content id. One alarm
 * can therefore hold many contents, and the same content id may appear again under another alarm.
 */
package dssl.client.db.entity.alarms

import androidx.room.ColumnInfo
import androidx.room.Entity

/**
 * Content of an alarm shown as a thumbnail; each kind has its own table.
 */
interface ThumbnailContentEntity {
    /**
     * These two ids form the composite primary key in each implementing table, so both must be set
     * when a row is written.
     */
    val contentId: Long
    val alarmId: Long
    /**
     * Either URL may be null; only ImageContentEntity adds a required URL of its own.
     */
    val previewUrl: String?
    val thumbnailUrl: String?
}

@Entity(tableName = "image_contents", primaryKeys = ["alarm_id", "content_id"])
data class ImageContentEntity(
    @ColumnInfo(name = "content_id") override val contentId: Long,
    @ColumnInfo(name = "alarm_id") override val alarmId: Long,
    @ColumnInfo(name = "preview_url") override val previewUrl: String?,
    @ColumnInfo(name = "thumbnail_url") override val thumbnailUrl: String?,
    @ColumnInfo(name = "image_url") val imageUrl: String,
) : ThumbnailContentEntity

/**
 * Beside the shared fields, a row needs the server GUID, the channel GUID and a name, none of
 * which may be null.
 */
@Entity(tableName = "trassir_channel_contents", primaryKeys = ["alarm_id", "content_id"])
data class TrassirChannelContentEntity(
    @ColumnInfo(name = "content_id") override val contentId: Long,
    @ColumnInfo(name = "alarm_id") override val alarmId: Long,
    @ColumnInfo(name = "preview_url") override val previewUrl: String?,
    @ColumnInfo(name = "thumbnail_url") override val thumbnailUrl: String?,
    @ColumnInfo(name = "server_guid") val serverGuid: String,
    @ColumnInfo(name = "channel_guid") val channelGuid: String,
    val name: String,
) : ThumbnailContentEntity

@Entity(tableName = "p2p_channel_contents", primaryKeys = ["alarm_id", "content_id"])
data class P2PChannelContentEntity(
    @ColumnInfo(name = "content_id") override val contentId: Long,
    @ColumnInfo(name = "alarm_id") override val alarmId: Long,
    @ColumnInfo(name = "preview_url") override val previewUrl: String?,
    @ColumnInfo(name = "thumbnail_url") override val thumbnailUrl: String?,
    @ColumnInfo(name = "channel_guid") val channelGuid: String,
    val hub: String,
    val name: String,
) : ThumbnailContentEntity
