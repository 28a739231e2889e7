package dssl.client.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * A stored server (table `servers`). Two servers may share guid and registrator type, but not
 * address and SDK port.
 */
@Entity(tableName = "servers", indices = [
    Index(value = ["server_guid", "registrator_type"]),
    Index(value = ["address", "sdk_port"], unique = true)
])
/**
 * sdkPort may be null, and SQLite counts nulls as distinct in a unique index, so several servers
 * with the same address and no SDK port can coexist.
 */
data class ServerEntity(
        @PrimaryKey val id: Long,
        @ColumnInfo(name = "server_guid") val serverGuid: String,
        @ColumnInfo(name = "registrator_type") val registratorType: String,
        val name: String,
        @ColumnInfo(name = "connection_name") val connectionName: String,
        val address: String,
        @ColumnInfo(name = "sdk_port") val sdkPort: Int?,
        @ColumnInfo(name = "video_port") val videoPort: Int?,
        val user: String,
        val password: String,
        val fingerprint: String?,
        @ColumnInfo(name = "server_connection_key") val serverConnectionKey: String?,
        @ColumnInfo(name = "show_network_channels") val showNetworkChannels: Boolean,
        @ColumnInfo(name = "use_cloud_login") val useCloudLogin: Boolean,
        @ColumnInfo(name = "is_enabled") val isEnabled: Boolean,
        @ColumnInfo(name = "is_added") val isAdded: Boolean,
        @ColumnInfo(name = "last_view_time_stamp", defaultValue = "0") val lastViewTimeStamp: Long,
        @ColumnInfo(name = "frequency_use", defaultValue = "0.0") val frequencyUse: Float
)
