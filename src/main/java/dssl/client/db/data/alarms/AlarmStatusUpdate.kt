/*
 * Carries a new status, and an optional review, for the alarm with alarmId.
 */
package dssl.client.db.data.alarms

import dssl.client.models.AlarmStatus

data class AlarmStatusUpdate(
    val alarmId: Long,
    val status: AlarmStatus,
    val reviewInfo: AlarmReviewInfo?,
)
