package dssl.client.cloud.workers

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import dssl.client.billing.workers.ChildWorkerFactory
import dssl.client.cloud.AlarmsRepository

/**
 * Sends alarm status changes for AlarmsRepository. Nothing enqueues it yet: it ends at once.
 */
class BatchUpdateAlarmStatusWorker(
    context: Context,
    workerParams: WorkerParameters,
    private val alarmsRepository: AlarmsRepository,
) : CoroutineWorker(context, workerParams) {

    override suspend fun doWork(): Result = Result.success()

    interface Factory : ChildWorkerFactory
}
