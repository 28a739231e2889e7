package dssl.client.models

import kotlinx.serialization.Serializable

/**
 * An alarm without a status is New (AlarmsDao.toProcessingInfo).
 */
@Serializable
enum class AlarmStatus {
    New,
    Confirmed
}
