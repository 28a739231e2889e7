package dssl.client.screens.alarms.list

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import dssl.client.cloud.AlarmsRepository
import javax.inject.Provider

/**
 * Builds the view model of one category's alarms; the category id must be set first.
 */
class AlarmsViewModelFactory(private val repository: Provider<AlarmsRepository>) : ViewModelProvider.Factory {

    var alarmCategoryId = 0L

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        AlarmsViewModel(repository.get(), alarmCategoryId) as T
}
