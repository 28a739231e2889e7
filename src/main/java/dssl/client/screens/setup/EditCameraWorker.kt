/*
 * Renames one cloud camera in the background. createInputData packs the camera guid and the new
 * name as work input, and doWork reads them back. doWork then calls editCamera on the home API
 * with the current session id and reports success or failure to WorkManager. Factory lets a worker
 * factory add the Cloud to the context and parameters that WorkManager supplies.
 */
package dssl.client.screens.setup

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import dssl.client.billing.workers.ChildWorkerFactory
import dssl.client.extensions.getHomeApi
import dssl.client.restful.Cloud
import dssl.client.screens.setup.models.EditCameraRequest
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * Renames a camera of the signed-in cloud account.
 */
class EditCameraWorker(
    context: Context,
    workerParams: WorkerParameters,
    private val cloud: Cloud,
) : CoroutineWorker(context, workerParams) {

    /**
     * Runs on the IO dispatcher; a missing guid or name fails at once without a network call, and
     * failure() rather than retry() means WorkManager will not run it again.
     */
    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        val guid = inputData.getString(KEY_CAMERA_GUID) ?: return@withContext Result.failure()
        val name = inputData.getString(KEY_CAMERA_NAME) ?: return@withContext Result.failure()
        try {
            cloud.getHomeApi().editCamera(cloud.currentSid, guid, EditCameraRequest(name = name))
            Result.success()
        } catch (e: Exception) {
            // Cancellation is passed on so WorkManager can stop the coroutine instead of seeing it
            // as an ordinary failure.
            if (e is CancellationException) throw e
            Timber.e(e, "Failed to edit camera")
            Result.failure()
        }
    }

    companion object {
        const val KEY_CAMERA_GUID = "key_camera_guid"
        const val KEY_CAMERA_NAME = "key_camera_name"

        /**
         * Uses the same two keys doWork reads, so input built elsewhere must use them too.
         */
        @JvmStatic fun createInputData(guid: String, name: String) = workDataOf(
            KEY_CAMERA_GUID to guid,
            KEY_CAMERA_NAME to name,
        )
    }

    interface Factory : ChildWorkerFactory
}
