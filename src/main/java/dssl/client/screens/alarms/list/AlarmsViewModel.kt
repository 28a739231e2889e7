/*
 * Holds one category's alarms for the list screen. The category name and the alarms come as
 * LiveData from AlarmsRepository, and reloads report through two loading states. Clicks become
 * navigation events that carry either an alarm id or an alarm with a content page. Reload
 * subscriptions are kept in a CompositeDisposable that is cleared with the view model.
 */
package dssl.client.screens.alarms.list

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import dssl.client.cloud.AlarmsRepository
import dssl.client.cloud.LoadingState
import dssl.client.common.Event
import dssl.client.db.data.alarms.Alarm
import io.reactivex.disposables.CompositeDisposable

class AlarmsViewModel(private val repository: AlarmsRepository, private val categoryId: Long) : ViewModel() {

    private val disposables = CompositeDisposable()

    private val _navigateToDetails = MutableLiveData<Event<Long>>()
    val navigateToDetails: LiveData<Event<Long>> = _navigateToDetails

    private val _navigateToContent = MutableLiveData<Event<Pair<Alarm, Int>>>()
    val navigateToContent: LiveData<Event<Pair<Alarm, Int>>> = _navigateToContent

    /**
     * The name stays empty until the categories include this category's id.
     */
    val alarmCategoryName: LiveData<String> = Transformations.map(repository.getCategories()) { categories ->
        categories.find { it.id == categoryId }?.name.orEmpty()
    }

    val alarms: LiveData<List<Alarm>> = repository.getAlarms(categoryId)

    private val _refreshAlarmsLoadingState = MutableLiveData<LoadingState>()
    val refreshAlarmsLoadingState: LiveData<LoadingState> = _refreshAlarmsLoadingState

    private val _alarmsLoadingState = MutableLiveData<LoadingState>()
    val alarmsLoadingState: LiveData<LoadingState> = _alarmsLoadingState

    /**
     * Refresh and retry run the same reload; they differ only in which loading state they report
     * to.
     */
    fun refreshAlarms() = load(_refreshAlarmsLoadingState)

    fun retryAlarmsLoading() = load(_alarmsLoadingState)

    fun alarmClicked(alarm: Alarm) {
        _navigateToDetails.value = Event(alarm.id)
    }

    /**
     * The content pager pages through the groups flattened, so the group's first page is the
     * count of the contents in the groups before it.
     */
    fun alarmThumbnailGroupClicked(alarm: Alarm, thumbnailGroupIndex: Int) {
        // With group sizes 3, 2 and 4, a click on group 2 opens page 3 + 2 = 5.
        val index = alarm.getContents().take(thumbnailGroupIndex).sumBy { it.size }
        _navigateToContent.value = Event(alarm to index)
    }

    fun confirmAllAlarms() {
        repository.confirmAllAlarms(categoryId)
    }

    private fun load(state: MutableLiveData<LoadingState>) {
        // Started is set directly, so load must be called on the main thread. The results arrive
        // in the subscription and are posted, which works from any thread.
        state.value = LoadingState.Started
        disposables.add(repository.refreshAlarms(categoryId).subscribe(
            { state.postValue(LoadingState.Finished) },
            { state.postValue(LoadingState.Failed(it)) }))
    }

    override fun onCleared() {
        disposables.clear()
    }
}
