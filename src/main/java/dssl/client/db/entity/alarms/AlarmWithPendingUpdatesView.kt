package dssl.client.db.entity.alarms

import androidx.room.DatabaseView
import dssl.client.db.data.alarms.AlarmData
import dssl.client.db.data.alarms.AlarmProcessingInfo
import dssl.client.models.AlarmPriority
import dssl.client.models.DeviceType

/**
 * Alarms with at least one alarmUpdates row still flagged pendingUpdate = 1. EXISTS returns each
 * alarm once, however many pending updates it has.
 */
@DatabaseView(
	viewName = "alarms_with_pending_updates",
	value = """
		SELECT *
		FROM alarms
		WHERE EXISTS(
			SELECT 1
			FROM alarmUpdates
			WHERE alarmUpdates.alarmId = alarms.id
			AND alarmUpdates.pendingUpdate = 1
		)
	""",
)
/**
 * Fields must match the alarms columns by name, since the view selects them with *.
 */
data class AlarmWithPendingUpdatesView(
	override val id: Long,
	override val categoryId: Long,
	override val primaryAccount: String,
	override val createdTimestampMicros: Long,
	override val utcOffsetMinutes: Long,
	override val deviceGuid: String,
	override val deviceName: String? = null,
	override val deviceType: DeviceType? = null,
	override val description: String? = null,
	override val priority: AlarmPriority? = null,
	override val processingInfo: AlarmProcessingInfo,
	override val isLiveMode: Boolean,
): AlarmData
