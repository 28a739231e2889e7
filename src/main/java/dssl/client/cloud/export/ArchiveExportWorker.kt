package dssl.client.cloud.export

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import dssl.client.billing.workers.ChildWorkerFactory
import dssl.client.restful.Cloud

/**
 * An archive export job. Nothing enqueues it yet: it ends at once without output.
 */
class ArchiveExportWorker(
    context: Context,
    workerParams: WorkerParameters,
    private val workManager: WorkManager,
    private val exportManager: ArchiveExportManager,
    private val cloud: Cloud,
) : CoroutineWorker(context, workerParams) {

    override suspend fun doWork(): Result = Result.failure()

    interface Factory : ChildWorkerFactory
}
