/*
 * Room entity for the channels table. A row is keyed by the pair of guid and server_guid, so one
 * channel guid can appear once under each server. server_guid also has its own index. origin holds
 * one of the companion constants.
 */
package dssl.client.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index

/**
 * stream_enabled has a column default of 1, so an insert that leaves that column out stores true.
 */
@Entity(tableName = "channels", primaryKeys = ["guid", "server_guid"], indices = [Index("server_guid")])
public data class ChannelModel(
        var guid: String,
        var name: String,

        var origin: Int,

        @ColumnInfo(name = "have_mainstream") var haveMainstream: Boolean,
        @ColumnInfo(name = "have_substream") var haveSubstream: Boolean,
        var codec: String,
        @ColumnInfo(name = "remote_name") var remoteName: String,
        @ColumnInfo(name = "parent_name") var parentDeviceName: String,
        @ColumnInfo(name = "server_guid") var serverGuid: String,
        @ColumnInfo(name = "remote_guid") var remoteGuid: String,
        @ColumnInfo(name = "ratio_type") var aspectRatioType: String,
        @ColumnInfo(name = "ratio_value") var aspectRatio: Float,

        @ColumnInfo(name = "is_merged") var isMerged: Boolean,
        @ColumnInfo(name = "have_voice_comm") var haveVoiceComm: Boolean,

        @ColumnInfo(name = "is_removed") var isRemoved: Boolean,
        @ColumnInfo(name = "resource_type") var resourceType: Int,
        @ColumnInfo(name = "stream_enabled", defaultValue = "1") var isStreamEnabled: Boolean
) {
    companion object {

        /**
         * Values for origin; the entity itself does not keep origin within these three.
         */
        const val FROM_LOCAL_TRASSIR = 0
        const val FROM_CLOUD_TRASSIR = 1
        const val FROM_CLOUD_CAMERA = 2
    }
}
