/*
 * Exposes the alarm categories LiveData that the repository returns. It is fetched once when the
 * view model is built and kept as the screen goes through configuration changes.
 */
package dssl.client.screens.alarms.categories

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import dssl.client.cloud.AlarmsRepository
import dssl.client.db.entity.alarms.CategoryEntity
import javax.inject.Inject

class AlarmCategoriesViewModel @Inject constructor(repository: AlarmsRepository) : ViewModel() {

    val categories: LiveData<List<CategoryEntity>> = repository.getCategories()
}
