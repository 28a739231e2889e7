/*
 * Room relation result that loads one AlarmWithPendingUpdatesView row together with its image,
 * Trassir channel and P2P channel rows, each matched by their alarm_id to the row's id. It serves
 * the AlarmData fields by reading them straight from the embedded row.
 */
package dssl.client.db.data.alarms

import androidx.room.Embedded
import androidx.room.Relation
import dssl.client.db.entity.alarms.AlarmWithPendingUpdatesView
import dssl.client.db.entity.alarms.ImageContentEntity
import dssl.client.db.entity.alarms.P2PChannelContentEntity
import dssl.client.db.entity.alarms.ThumbnailContentEntity
import dssl.client.db.entity.alarms.TrassirChannelContentEntity
import dssl.client.models.AlarmPriority
import dssl.client.models.DeviceType

class Alarm(
    @Embedded
    protected val alarmData: AlarmWithPendingUpdatesView,
    @Relation(parentColumn = "id", entityColumn = "alarm_id")
    protected val images: List<ImageContentEntity>,
    @Relation(parentColumn = "id", entityColumn = "alarm_id")
    protected val trassirChannels: List<TrassirChannelContentEntity>,
    @Relation(parentColumn = "id", entityColumn = "alarm_id")
    protected val p2pChannels: List<P2PChannelContentEntity>
) : AlarmData {

    /**
     * Returns three groups in fixed order: images at index 0, an always empty list at index 1, and
     * P2P channels followed by Trassir channels at index 2. Any code reading the groups by
     * position depends on this order.
     */
    fun getContents(): List<List<ThumbnailContentEntity>> {
        return listOf(images, emptyList(), listOf(p2pChannels, trassirChannels).flatten())
    }

    /**
     * Each getter reads the embedded row on every call; nothing is cached or copied here.
     */
    override val categoryId: Long get() = alarmData.categoryId

    override val createdTimestampMicros: Long get() = alarmData.createdTimestampMicros

    override val description: String? get() = alarmData.description

    override val deviceGuid: String get() = alarmData.deviceGuid

    override val deviceName: String? get() = alarmData.deviceName

    override val deviceType: DeviceType? get() = alarmData.deviceType

    override val id: Long get() = alarmData.id

    override val primaryAccount: String get() = alarmData.primaryAccount

    override val priority: AlarmPriority? get() = alarmData.priority

    override val processingInfo: AlarmProcessingInfo get() = alarmData.processingInfo

    override val utcOffsetMinutes: Long get() = alarmData.utcOffsetMinutes

    override val isLiveMode: Boolean get() = alarmData.isLiveMode
}
