package dssl.client.db.dao.alarms

import dssl.client.db.data.alarms.AlarmProcessingInfo
import dssl.client.db.data.alarms.AlarmReviewInfo
import dssl.client.db.data.alarms.AlarmStatusUpdate
import dssl.client.db.entity.alarms.AlarmEntity
import dssl.client.db.entity.alarms.CategoryEntity
import dssl.client.db.entity.alarms.ImageContentEntity
import dssl.client.db.entity.alarms.P2PChannelContentEntity
import dssl.client.db.entity.alarms.PendingAlarmUpdateEntity
import dssl.client.db.entity.alarms.TrassirChannelContentEntity
import dssl.client.models.AlarmModel
import dssl.client.models.AlarmStatus
import dssl.client.models.CategoryDiffModel
import dssl.client.models.CategoryModel
import dssl.client.models.ImageContent
import dssl.client.models.P2PChannelContent
import dssl.client.models.TrassirChannelContent

/**
 * Only the last alarm's id is stored, not the alarm itself.
 */
private fun CategoryModel.toEntity() = CategoryEntity(
    id = id,
    name = name,
    description = description,
    unreadCount = unreadCount,
    unprocessedCount = unprocessedCount,
    lastAlarmId = lastAlarm?.id
)

/**
 * Null diff fields mean unchanged. The id and lastAlarmId are always kept.
 */
internal fun CategoryEntity.updatedBy(model: CategoryDiffModel) = copy(
    name = model.name ?: name,
    description = model.description ?: description,
    unreadCount = model.unreadCount ?: unreadCount,
    unprocessedCount = model.unprocessedCount ?: unprocessedCount
)

private fun AlarmModel.toEntity() = AlarmEntity(
    id = id,
    categoryId = categoryId,
    primaryAccount = primaryAccount,
    createdTimestampMicros = createdTimestampMicros,
    utcOffsetMinutes = utcOffsetMinutes,
    deviceGuid = deviceGuid,
    deviceName = deviceName,
    deviceType = deviceType,
    description = description,
    priority = priority,
    processingInfo = this.toProcessingInfo(),
    isLiveMode = this.isLiveMode
)

private fun AlarmModel.toProcessingInfo(): AlarmProcessingInfo =
    AlarmProcessingInfo(
        isConfirmable = this.isConfirmable,
        status = this.status ?: AlarmStatus.New,
        reviewInfo = this.toReviewInfo()
    )

/**
 * Review info exists only when both reviewer and timestamp are present. Either one alone is
 * dropped.
 */
private fun AlarmModel.toReviewInfo(): AlarmReviewInfo? {
    // Copied to locals so that the null checks smart-cast.
    val reviewer = reviewer
    val timestamp = reviewTimestampMicros
    return if (reviewer != null && timestamp != null) {
        AlarmReviewInfo(reviewer = reviewer, reviewTimestampMicros = timestamp)
    } else {
        null
    }
}

/**
 * The alarmId comes from the caller and links each content row to its alarm.
 */
private fun ImageContent.toEntity(alarmId: Long) = ImageContentEntity(
    contentId = contentId,
    alarmId = alarmId,
    previewUrl = previewUrl,
    thumbnailUrl = thumbnailUrl,
    imageUrl = imageUrl
)

private fun TrassirChannelContent.toEntity(alarmId: Long) = TrassirChannelContentEntity(
    contentId = contentId,
    alarmId = alarmId,
    previewUrl = previewUrl,
    thumbnailUrl = thumbnailUrl,
    serverGuid = serverGuid,
    channelGuid = channelGuid,
    name = name
)

private fun P2PChannelContent.toEntity(alarmId: Long) = P2PChannelContentEntity(
    contentId = contentId,
    alarmId = alarmId,
    previewUrl = previewUrl,
    thumbnailUrl = thumbnailUrl,
    channelGuid = channelGuid,
    hub = hub,
    name = name
)

internal fun PendingAlarmUpdateEntity.toStatusUpdate() = AlarmStatusUpdate(
    alarmId = alarmId,
    status = status,
    reviewInfo = reviewInfo
)

/**
 * Strictly earlier, so equal timestamps return false.
 */
internal fun AlarmReviewInfo.isEarlier(other: AlarmReviewInfo): Boolean =
    this.reviewTimestampMicros < other.reviewTimestampMicros
