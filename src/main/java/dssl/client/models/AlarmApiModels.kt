package dssl.client.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// Bodies and answers of cloud/AlarmApi. AlarmApi takes no query, so each body carries the sid.

@Serializable
data class AlarmSearchModel(
    val sid: String,
    @SerialName("category_id") val categoryId: Long? = null,
    @SerialName("db_id") val alarmId: Long? = null,
    val offset: Int = 0,
    val limit: Int,
)

@Serializable
data class AlarmsModel(val alarms: List<AlarmModel>)

/**
 * Sets the status of every alarm of a category ("confirm all").
 */
@Serializable
data class AlarmBatchUpdateModel(
    val sid: String,
    @SerialName("category_id") val categoryId: Long,
    val status: AlarmStatus,
)

@Serializable
data class AlarmBatchUpdateResponse(val alarms: List<AlarmModel>)

/**
 * Sets the status of one alarm; the answer holds the alarm as stored, reviewer and review time included.
 */
@Serializable
data class AlarmStoreModel(
    val sid: String,
    @SerialName("db_id") val alarmId: Long,
    val status: AlarmStatus,
)

@Serializable
data class AlarmStoreResponse(val alarm: AlarmModel)

@Serializable
data class AlarmInitialSubscribeModel(val sid: String)

/**
 * All categories, and the revision to subscribe from.
 */
@Serializable
data class AlarmInitialSubscribeResponse(
    val revision: Long,
    val categories: List<CategoryModel>,
)

@Serializable
data class AlarmSubscribeModel(
    val sid: String,
    val revision: Long,
)

/**
 * What changed after the revision asked for.
 */
@Serializable
data class AlarmSubscribeResponse(
    val revision: Long,
    val categories: List<CategoryDiffModel> = emptyList(),
    val alarms: List<AlarmModel> = emptyList(),
)
