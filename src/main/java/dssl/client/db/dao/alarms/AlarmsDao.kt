/*
 * Maps network models into Room entities and defines the DAO over them. Categories are stored
 * along with their last alarm. Alarms are stored with their image and channel contents, split into
 * three tables. Status changes made on the device are kept as pending updates until deleted by
 * alarm id. Alarm reads go through the alarms_with_pending_updates view, so a pending status shows
 * in place of the stored one.
 */
package dssl.client.db.dao.alarms

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import dssl.client.db.data.alarms.Alarm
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
 * Only the last alarm's id goes into the category row; insertCategories stores the alarm itself.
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
 * Each null field in the diff keeps the current value, so a diff carrying only unreadCount changes
 * just that count. lastAlarmId is never changed by a diff.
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

/**
 * An alarm without a status is stored as New.
 */
private fun AlarmModel.toProcessingInfo(): AlarmProcessingInfo =
    AlarmProcessingInfo(
        isConfirmable = this.isConfirmable,
        status = this.status ?: AlarmStatus.New,
        reviewInfo = this.toReviewInfo()
    )

/**
 * Review info exists only when both reviewer and timestamp are present; if either is null, both
 * are dropped.
 */
private fun AlarmModel.toReviewInfo(): AlarmReviewInfo? {
    // Copied to locals so the null checks below can smart-cast them.
    val reviewer = reviewer
    val timestamp = reviewTimestampMicros
    return if (reviewer != null && timestamp != null) {
        AlarmReviewInfo(reviewer = reviewer, reviewTimestampMicros = timestamp)
    } else {
        null
    }
}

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
 * Strictly earlier: equal timestamps give false.
 */
internal fun AlarmReviewInfo.isEarlier(other: AlarmReviewInfo): Boolean =
    this.reviewTimestampMicros < other.reviewTimestampMicros

/**
 * Categories and alarms as the cloud last sent them, and the status changes it has not confirmed yet.
 */
@Dao
abstract class AlarmsDao {

    @Query("SELECT * FROM categories")
    abstract fun getCategories(): LiveData<List<CategoryEntity>>

    /**
     * Returns null when no category has this id, which is how updateCategories skips unknown
     * diffs.
     */
    @Query("SELECT * FROM categories WHERE id = :id")
    abstract fun getCategory(id: Long): CategoryEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    protected abstract fun insertCategoryEntities(categories: List<CategoryEntity>)

    /**
     * Matches by primary key; a row that is not stored is left as is.
     */
    @Update
    protected abstract fun updateCategoryEntity(category: CategoryEntity)

    /**
     * Stores the categories with their last alarms.
     */
    @Transaction
    open fun insertCategories(categories: List<CategoryModel>) {
        // Category rows and their last alarms are written in the same transaction, so both commit
        // together.
        insertCategoryEntities(categories.map { it.toEntity() })
        // Categories with no last alarm add nothing here.
        insertAlarms(categories.mapNotNull { it.lastAlarm })
    }

    /**
     * A diff of a category not stored is dropped.
     */
    @Transaction
    open fun updateCategories(diffs: List<CategoryDiffModel>) {
        // Each diff is a read-merge-write: the row is fetched, merged through updatedBy and
        // written back, all inside the transaction.
        diffs.forEach { diff -> getCategory(diff.id)?.let { updateCategoryEntity(it.updatedBy(diff)) } }
    }

    /**
     * Newest first, read from the view, so pending statuses are included.
     */
    @Transaction
    @Query("SELECT * FROM alarms_with_pending_updates WHERE category_id = :categoryId ORDER BY created_ts DESC")
    abstract fun getAlarms(categoryId: Long): LiveData<List<Alarm>>

    @Transaction
    @Query("SELECT * FROM alarms_with_pending_updates WHERE id = :id")
    abstract fun getAlarm(id: Long): LiveData<Alarm>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    protected abstract fun insertAlarmEntities(alarms: List<AlarmEntity>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    protected abstract fun insertContents(
        images: List<ImageContentEntity>,
        trassirChannels: List<TrassirChannelContentEntity>,
        p2pChannels: List<P2PChannelContentEntity>,
    )

    /**
     * Stores the alarms with their contents, replacing those stored before.
     */
    @Transaction
    open fun insertAlarms(alarms: List<AlarmModel>) {
        // Alarm rows are written first, then each alarm's contents.
        insertAlarmEntities(alarms.map { it.toEntity() })
        alarms.forEach { alarm ->
            val contents = alarm.contents.orEmpty()
            // Issues one insert per alarm, with each list filtered by the content's runtime type;
            // content of any other type is not stored.
            insertContents(
                contents.filterIsInstance<ImageContent>().map { it.toEntity(alarm.id) },
                contents.filterIsInstance<TrassirChannelContent>().map { it.toEntity(alarm.id) },
                contents.filterIsInstance<P2PChannelContent>().map { it.toEntity(alarm.id) },
            )
        }
    }

    /**
     * With REPLACE, a new update with the same key overwrites the older one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertPendingUpdate(update: PendingAlarmUpdateEntity)

    @Query("SELECT * FROM pending_alarm_updates")
    protected abstract fun getPendingUpdateEntities(): List<PendingAlarmUpdateEntity>

    /**
     * Converts rows to AlarmStatusUpdate; an empty table gives an empty list.
     */
    fun getPendingUpdates(): List<AlarmStatusUpdate> = getPendingUpdateEntities().map { it.toStatusUpdate() }

    /**
     * Once the row is gone, the view falls back to the alarm's stored status and review info.
     */
    @Query("DELETE FROM pending_alarm_updates WHERE alarm_id = :alarmId")
    abstract fun deletePendingUpdate(alarmId: Long)
}
