package dssl.client.db.entity.alarms

import androidx.room.Entity
import androidx.room.PrimaryKey
import dssl.client.db.data.alarms.AlarmData
import dssl.client.db.data.alarms.AlarmProcessingInfo
import dssl.client.models.AlarmPriority
import dssl.client.models.DeviceType

@Entity(
	tableName = "alarms",
)
/**
 * id is the primary key and is supplied, not generated. The columns here must stay in step with
 * AlarmWithPendingUpdatesView, which reads this table through SELECT *.
 */
data class AlarmEntity(
	@PrimaryKey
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
