/*
 * Read-only set of alarm fields, implemented by Alarm, which takes every value from its embedded
 * view row.
 */
package dssl.client.db.data.alarms

import dssl.client.models.AlarmPriority
import dssl.client.models.DeviceType

interface AlarmData {
    val categoryId: Long
    /**
     * Microsecond timestamp; the offset from UTC is kept apart in utcOffsetMinutes.
     */
    val createdTimestampMicros: Long
    val description: String?
    val deviceGuid: String
    val deviceName: String?
    val deviceType: DeviceType?
    val id: Long
    val primaryAccount: String
    val priority: AlarmPriority?
    val processingInfo: AlarmProcessingInfo
    val utcOffsetMinutes: Long
    val isLiveMode: Boolean
}
