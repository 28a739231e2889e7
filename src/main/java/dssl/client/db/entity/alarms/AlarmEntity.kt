/*
 * Room table with one row per alarm, keyed by the id it is given rather than a generated one. It
 * implements AlarmData, so readers see the same fields as on the pending-updates view built over
 * this table.
 */
package dssl.client.db.entity.alarms

import androidx.room.ColumnInfo
import androidx.room.Embedded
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
 * The view selects status, reviewer, review_ts and confirmable from this table by name, so column
 * names here, including the embedded ones, must stay in step with its SQL.
 */
data class AlarmEntity(
	@PrimaryKey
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
