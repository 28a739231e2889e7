/*
 * Lets Room store DeviceType, AlarmPriority and AlarmStatus columns as enum names; null maps to
 * null both ways.
 */
package dssl.client.db

import androidx.room.TypeConverter
import dssl.client.models.AlarmPriority
import dssl.client.models.AlarmStatus
import dssl.client.models.DeviceType

/**
 * The alarm enums are stored by name.
 */
class AlarmsConverters {
    @TypeConverter fun fromDeviceType(value: DeviceType?) = value?.name
    /**
     * valueOf throws on a stored name that no constant has, for example after a constant is
     * renamed.
     */
    @TypeConverter fun toDeviceType(value: String?) = value?.let(DeviceType::valueOf)
    @TypeConverter fun fromPriority(value: AlarmPriority?) = value?.name
    @TypeConverter fun toPriority(value: String?) = value?.let(AlarmPriority::valueOf)
    @TypeConverter fun fromStatus(value: AlarmStatus?) = value?.name
    @TypeConverter fun toStatus(value: String?) = value?.let(AlarmStatus::valueOf)
}
