package dssl.client.db.data.alarms

import androidx.room.ColumnInfo
import androidx.room.Embedded
import dssl.client.models.AlarmStatus

/**
 * Processing state of an alarm, stored in the alarm's own columns.
 */
data class AlarmProcessingInfo(
    @ColumnInfo(name = "confirmable") val isConfirmable: Boolean,
    val status: AlarmStatus,
    @Embedded val reviewInfo: AlarmReviewInfo?,
)

data class AlarmReviewInfo(
    val reviewer: String,
    @ColumnInfo(name = "review_ts") val reviewTimestampMicros: Long,
)

fun Alarm.isConfirmable(): Boolean = processingInfo.isConfirmable
