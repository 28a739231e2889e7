package dssl.client.cloud.workers

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import dssl.client.billing.workers.ChildWorkerFactory
import dssl.client.cloud.AlarmsRepository
import kotlinx.coroutines.CancellationException

/**
 * Sends the pending alarm status updates to the cloud (AlarmsRepository.updateAlarmStatus enqueues it); retried while the cloud fails.
 */
class UpdateAlarmStatus(
    context: Context,
    workerParams: WorkerParameters,
    private val alarmsRepository: AlarmsRepository,
) : CoroutineWorker(context, workerParams) {

    override suspend fun doWork(): Result = try {
        alarmsRepository.sendPendingUpdates()
        Result.success()
    } catch (e: Exception) {
        if (e is CancellationException) throw e
        Result.retry()
    }

    interface Factory : ChildWorkerFactory
}
