/*
 * Room entity for the categories table: one row per id, holding a name, optional description,
 * unread and unprocessed counts and a nullable last alarm id.
 */
package dssl.client.db.entity.alarms

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "categories")
data class CategoryEntity(
    @PrimaryKey val id: Long,
    val name: String,
    val description: String?,
    @ColumnInfo(name = "unread_count") val unreadCount: Int,
    @ColumnInfo(name = "unprocessed_count") val unprocessedCount: Int,
    @ColumnInfo(name = "last_alarm_id") val lastAlarmId: Long?,
)
