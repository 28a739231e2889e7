package dssl.client.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index

/**
 * What a cloud user keeps for a server to reach it offline. The row goes when its cloud user or
 * its server is deleted.
 */
@Entity(tableName = "cloud_server_offline_capabilities",
        primaryKeys = ["cloud_user_id", "server_id"],
        foreignKeys = [
            ForeignKey(entity = CloudUserEntity::class, parentColumns = ["id"], childColumns = ["cloud_user_id"],
                    onDelete = ForeignKey.CASCADE),
            ForeignKey(entity = ServerEntity::class, parentColumns = ["id"], childColumns = ["server_id"],
                    onDelete = ForeignKey.CASCADE)
        ],
        indices = [Index("server_id")])
data class CloudServerOfflineCapabilitiesEntity(
        @ColumnInfo(name = "cloud_user_id") val cloudUserId: Int,
        @ColumnInfo(name = "server_id") val serverId: Long,
        @ColumnInfo(name = "serialized_trails") val serializedTrails: String?,
        @ColumnInfo(name = "offline_password") val offlinePassword: String?
)
