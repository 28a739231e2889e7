package dssl.client.db.entity.alarms

import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey
import dssl.client.db.data.alarms.AlarmReviewInfo
import dssl.client.models.AlarmStatus

/**
 * A status change not yet confirmed by the cloud; alarms_with_pending_updates shows it over the
 * alarm's own status.
 */
@Entity(tableName = "pending_alarm_updates")
data class PendingAlarmUpdateEntity(
    @PrimaryKey @ColumnInfo(name = "alarm_id") val alarmId: Long,
    val status: AlarmStatus,
    @Embedded val reviewInfo: AlarmReviewInfo?,
)
