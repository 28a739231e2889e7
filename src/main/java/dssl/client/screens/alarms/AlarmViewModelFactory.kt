package dssl.client.screens.alarms

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import dssl.client.cloud.AlarmsRepository
import dssl.client.screens.alarms.content.AlarmContentViewModel
import javax.inject.Provider

/**
 * Builds the view model of one alarm; the alarm id must be set first.
 */
class AlarmViewModelFactory(private val repository: Provider<AlarmsRepository>) : ViewModelProvider.Factory {

    private var alarmId = 0L

    fun setAlarmId(alarmId: Long) {
        this.alarmId = alarmId
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        AlarmContentViewModel(repository.get(), alarmId) as T
}
