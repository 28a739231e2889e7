/*
 * The full state of an alarm category as the alarm API sends it, with its counters and an optional
 * newest alarm.
 */
package dssl.client.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * unread_count and unprocessed_count are required, while description and last_alarm default to
 * null when absent.
 */
@Serializable
data class CategoryModel(
    val id: Long,
    val name: String,
    val description: String? = null,
    @SerialName("unread_count") val unreadCount: Int,
    @SerialName("unprocessed_count") val unprocessedCount: Int,
    @SerialName("last_alarm") val lastAlarm: AlarmModel? = null,
)

/**
 * Changes of the category with this id; an absent field is unchanged (CategoryEntity.updatedBy).
 */
@Serializable
data class CategoryDiffModel(
    val id: Long,
    val name: String? = null,
    val description: String? = null,
    @SerialName("unread_count") val unreadCount: Int? = null,
    @SerialName("unprocessed_count") val unprocessedCount: Int? = null,
)
