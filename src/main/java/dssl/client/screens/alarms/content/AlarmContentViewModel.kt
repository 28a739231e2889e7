/*
 * Exposes one alarm from AlarmsRepository as LiveData, along with its processing info mapped from
 * it. Refreshes and status changes are forwarded for the same alarm id, which is fixed when the
 * model is built.
 */
package dssl.client.screens.alarms.content

import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import dssl.client.cloud.AlarmsRepository
import dssl.client.db.data.alarms.Alarm
import dssl.client.db.data.alarms.AlarmProcessingInfo
import dssl.client.models.AlarmStatus

class AlarmContentViewModel(private val repository: AlarmsRepository, private val alarmId: Long) : ViewModel() {

    val alarm: LiveData<Alarm> = repository.getAlarm(alarmId)

    // Room gives a null alarm until it is stored.
    val alarmProcessingInfo: LiveData<AlarmProcessingInfo> = Transformations.map(alarm) { it?.processingInfo }

    fun refreshAlarm() {
        // Errors are turned into completion, and the subscription is not kept, so a failed refresh
        // is silent and cannot be cancelled.
        repository.refreshAlarm(alarmId).onErrorComplete().subscribe()
    }

    fun alarmStatusUpdated(status: AlarmStatus) {
        repository.updateAlarmStatus(alarmId, status)
    }
}
