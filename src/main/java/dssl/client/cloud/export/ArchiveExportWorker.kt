/*
 * Reads the channel and the time range from the input data, fetches that archive from the primary
 * home node with the current sid, and streams the body into the exports folder of the app's files.
 * A missing channel, a non-2xx status or an empty body gives failure without a retry, and
 * exceptions from the call or the write propagate out of doWork.
 */
package dssl.client.cloud.export

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import dssl.client.billing.workers.ChildWorkerFactory
import dssl.client.network.TrassirApi
import dssl.client.restful.Cloud
import java.io.File

/**
 * An archive export job (ArchiveExportManager.export): downloads the channel's archive range from
 * the cloud into the app's files; its output names the file.
 */
class ArchiveExportWorker(
    context: Context,
    workerParams: WorkerParameters,
    private val workManager: WorkManager,
    private val exportManager: ArchiveExportManager,
    private val cloud: Cloud,
) : CoroutineWorker(context, workerParams) {

    override suspend fun doWork(): Result {
        val channel = inputData.getString(KEY_CHANNEL) ?: return Result.failure()
        val from = inputData.getLong(KEY_FROM, 0L)
        val response = TrassirApi.getVideoStreamApi("https://${cloud.primaryHome}/")
            .getArchive(cloud.currentSid, channel, from, inputData.getLong(KEY_TO, 0L)).execute()
        val body = response.body()
        if (!response.isSuccessful || body == null) return Result.failure()
        // The name joins the channel and the start: channel 7 from 1000 gives exports/7-1000.mp4,
        // so a second export with the same start overwrites the first.
        val file = File(File(applicationContext.filesDir, "exports").apply { mkdirs() }, "$channel-$from.mp4")
        body.byteStream().use { input -> file.outputStream().use { input.copyTo(it) } }
        return Result.success(workDataOf(KEY_FILE to file.path))
    }

    interface Factory : ChildWorkerFactory

    companion object {
        const val KEY_CHANNEL = "channel"
        const val KEY_FROM = "from"
        const val KEY_TO = "to"
        const val KEY_FILE = "file"
    }
}
