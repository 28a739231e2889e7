/*
 * Describes one alarm record for kotlinx.serialization, mapping each property to a snake_case
 * serial name so encoded data keeps those keys while Kotlin code uses camelCase names.
 */
package dssl.client.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Decoding fails with a missing-field error if any property without a default is absent, such as
 * the id, device GUID or confirmable flag; absent nullable properties become null and an absent
 * live_mode becomes false.
 */
@Serializable
data class AlarmModel(
  @SerialName("db_id") val id: Long,
  @SerialName("category_id") val categoryId: Long,
  @SerialName("primary_account") val primaryAccount: String,
  @SerialName("created_ts") val createdTimestampMicros: Long,
  @SerialName("utc_offset_min") val utcOffsetMinutes: Long,
  @SerialName("device_guid") val deviceGuid: String,
  @SerialName("device_name") val deviceName: String? = null,
  @SerialName("device_type") val deviceType: DeviceType? = null,
  @SerialName("description") val description: String? = null,
  @SerialName("priority") val priority: AlarmPriority? = null,
  @SerialName("confirmable") val isConfirmable: Boolean,
  @SerialName("status") val status: AlarmStatus? = null,
  @SerialName("reviewer") val reviewer: String? = null,
  @SerialName("review_ts") val reviewTimestampMicros: Long? = null,
  @SerialName("contents") val contents: List<AlarmContent>? = null,
  @SerialName("live_mode") val isLiveMode: Boolean = false
)
