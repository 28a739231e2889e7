package dssl.client.cloud.workers

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import dssl.client.billing.workers.ChildWorkerFactory
import dssl.client.cloud.AlarmsRepository
import kotlinx.coroutines.CancellationException

/**
 * Confirms all alarms of the category in KEY_CATEGORY_ID in the cloud (AlarmsRepository.confirmAllAlarms enqueues it); retried while the cloud fails.
 */
class BatchUpdateAlarmStatusWorker(
    context: Context,
    workerParams: WorkerParameters,
    private val alarmsRepository: AlarmsRepository,
) : CoroutineWorker(context, workerParams) {

    override suspend fun doWork(): Result = try {
        alarmsRepository.sendConfirmAll(inputData.getLong(KEY_CATEGORY_ID, 0))
        Result.success()
    } catch (e: Exception) {
        if (e is CancellationException) throw e
        Result.retry()
    }

    companion object {
        const val KEY_CATEGORY_ID = "category_id"
    }

    interface Factory : ChildWorkerFactory
}
