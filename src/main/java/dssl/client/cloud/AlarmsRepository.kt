package dssl.client.cloud

import android.content.SharedPreferences
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.OnLifecycleEvent
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.workDataOf
import dssl.client.cloud.workers.BatchUpdateAlarmStatusWorker
import dssl.client.cloud.workers.UpdateAlarmStatus
import dssl.client.db.AlarmsDatabase
import dssl.client.db.data.alarms.Alarm
import dssl.client.db.entity.alarms.CategoryEntity
import dssl.client.db.entity.alarms.PendingAlarmUpdateEntity
import dssl.client.models.AlarmBatchUpdateModel
import dssl.client.models.AlarmInitialSubscribeModel
import dssl.client.models.AlarmSubscribeModel
import dssl.client.models.AlarmSearchModel
import dssl.client.models.AlarmStatus
import dssl.client.models.AlarmStoreModel
import dssl.client.restful.Cloud
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Provider
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.rx2.rxCompletable

/**
 * The user's cloud alarms as stored in the alarms database. While the owner's lifecycle is started,
 * the stored categories give the unprocessed count and whether alarms ever arrived. refreshAlarms fetches the
 * alarms of a category; startUpdates follows the cloud's categories and changed
 * alarms by a long poll while the cloud is online.
 */
@Singleton
class AlarmsRepository @Inject constructor(
    private val gate: AlarmGate,
    private val database: AlarmsDatabase,
    private val workManager: WorkManager,
    private val preferences: SharedPreferences,
    private val cloud: Provider<Cloud>,
) : LifecycleObserver {

    private val receivedOnce = BehaviorSubject.createDefault(preferences.getBoolean(KEY_RECEIVED_ONCE, false))
    private val unprocessedCount = BehaviorSubject.createDefault(0)
    private var updates: Disposable? = null
    private val dao = database.getAlarmsDao()
    private val categories = database.getAlarmsDao().getCategories()

    private val categoriesObserver = Observer<List<CategoryEntity>> { list ->
        unprocessedCount.onNext(list.sumBy { it.unprocessedCount })
        if (list.isNotEmpty() && !receivedOnce.value!!) {
            preferences.edit().putBoolean(KEY_RECEIVED_ONCE, true).apply()
            receivedOnce.onNext(true)
        }
    }

    fun getAlarmsWasReceivedOnce(): Observable<Boolean> = receivedOnce.distinctUntilChanged()

    fun getTotalUnprocessedCount(): Observable<Int> = unprocessedCount.distinctUntilChanged()

    fun getCategories(): LiveData<List<CategoryEntity>> = categories

    fun getAlarms(categoryId: Long): LiveData<List<Alarm>> = dao.getAlarms(categoryId)

    fun getAlarm(alarmId: Long): LiveData<Alarm> = dao.getAlarm(alarmId)

    /** Fetches the category's newest alarms from the cloud into the database. */
    fun refreshAlarms(categoryId: Long): Completable = rxCompletable(Dispatchers.IO) {
        dao.insertAlarms(gate.api.search(AlarmSearchModel(sid(), categoryId = categoryId, limit = PAGE_SIZE)).alarms)
    }

    /** Fetches one alarm (an alarm link may name one not stored yet). */
    fun refreshAlarm(alarmId: Long): Completable = rxCompletable(Dispatchers.IO) {
        dao.insertAlarms(gate.api.search(AlarmSearchModel(sid(), alarmId = alarmId, limit = 1)).alarms)
    }

    /** Shown at once as a pending update; UpdateAlarmStatus sends it and the cloud's answer replaces it. */
    fun updateAlarmStatus(alarmId: Long, status: AlarmStatus) {
        rxCompletable(Dispatchers.IO) { dao.insertPendingUpdate(PendingAlarmUpdateEntity(alarmId, status, null)) }
            .subscribe { workManager.enqueue(OneTimeWorkRequest.Builder(UpdateAlarmStatus::class.java).build()) }
    }

    fun confirmAllAlarms(categoryId: Long) {
        workManager.enqueue(OneTimeWorkRequest.Builder(BatchUpdateAlarmStatusWorker::class.java)
            .setInputData(workDataOf(BatchUpdateAlarmStatusWorker.KEY_CATEGORY_ID to categoryId)).build())
    }

    /** For UpdateAlarmStatus: sends the pending updates; each is cleared once the cloud stored it. */
    suspend fun sendPendingUpdates() = dao.getPendingUpdates().forEach {
        dao.insertAlarms(listOf(gate.api.store(AlarmStoreModel(sid(), it.alarmId, it.status)).alarm))
        dao.deletePendingUpdate(it.alarmId)
    }

    /** For BatchUpdateAlarmStatusWorker: confirms the category's alarms; the answer replaces their pending updates. */
    suspend fun sendConfirmAll(categoryId: Long) =
        gate.api.batchUpdate(AlarmBatchUpdateModel(sid(), categoryId, AlarmStatus.Confirmed)).alarms.let { alarms ->
            dao.insertAlarms(alarms)
            alarms.forEach { dao.deletePendingUpdate(it.id) }
        }

    private fun sid() = cloud.get().currentSid

    fun startUpdates() {
        if (updates != null) return
        updates = rxCompletable(Dispatchers.IO) {
            val initial = gate.api.initialSubscribe(AlarmInitialSubscribeModel(sid()))
            dao.insertCategories(initial.categories)
            var revision = initial.revision
            while (true) {
                val changes = gate.api.subscribe(AlarmSubscribeModel(sid(), revision))
                dao.updateCategories(changes.categories)
                dao.insertAlarms(changes.alarms)
                revision = changes.revision
            }
        }.retryWhen { errors -> errors.delay(RETRY_DELAY_SECONDS, TimeUnit.SECONDS) }.subscribe()
    }

    fun stopUpdates() {
        updates?.dispose()
        updates = null
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() = categories.observeForever(categoriesObserver)

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop() = categories.removeObserver(categoriesObserver)

    private companion object {
        const val KEY_RECEIVED_ONCE = "alarms_was_received_once"
        const val PAGE_SIZE = 50
        const val RETRY_DELAY_SECONDS = 10L
    }
}
