package dssl.client.db.entity.alarms

import androidx.room.ColumnInfo
import androidx.room.DatabaseView
import androidx.room.Embedded
import dssl.client.db.data.alarms.AlarmData
import dssl.client.db.data.alarms.AlarmProcessingInfo
import dssl.client.models.AlarmPriority
import dssl.client.models.DeviceType

/**
 * Every alarm, with the status and review of its pending update if it has one. The text is the one
 * AlarmsDatabase.MIGRATION_1_2 creates, since Room compares the two.
 */
@DatabaseView(
	viewName = "alarms_with_pending_updates",
	value = """SELECT id, category_id, primary_account, created_ts, utc_offset_min,
               device_guid, device_name, device_type, description, priority, confirmable,
               COALESCE(p.status, a.status) AS status,
               COALESCE(p.reviewer, a.reviewer) AS reviewer,
               COALESCE(p.review_ts, a.review_ts) AS review_ts,
               live_mode
        FROM alarms AS a
        LEFT JOIN pending_alarm_updates AS p
        ON a.id == p.alarm_id""",
)
/**
 * Fields must match the view's columns by name.
 */
data class AlarmWithPendingUpdatesView(
	override val id: Long,
	@ColumnInfo(name = "category_id")
	override val categoryId: Long,
	@ColumnInfo(name = "primary_account")
	override val primaryAccount: String,
	@ColumnInfo(name = "created_ts")
	override val createdTimestampMicros: Long,
	@ColumnInfo(name = "utc_offset_min")
	override val utcOffsetMinutes: Long,
	@ColumnInfo(name = "device_guid")
	override val deviceGuid: String,
	@ColumnInfo(name = "device_name")
	override val deviceName: String? = null,
	@ColumnInfo(name = "device_type")
	override val deviceType: DeviceType? = null,
	override val description: String? = null,
	override val priority: AlarmPriority? = null,
	@Embedded
	override val processingInfo: AlarmProcessingInfo,
	@ColumnInfo(name = "live_mode")
	override val isLiveMode: Boolean,
): AlarmData
