/*
 * Registers the device's current and previous push tokens with the server as a background
 * WorkManager job. Callers build the job input with createInputData, and doWork reads both tokens
 * back. It then builds a Retrofit API from the session's builder with a JSON converter and sends
 * one UpdatePushRecipientModel. Cancellation propagates, and any other failure is logged and
 * reported as retry so WorkManager runs the job again.
 */
package dssl.client.cloud

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import dssl.client.billing.workers.ChildWorkerFactory
import dssl.client.extensions.asConverterFactory
import dssl.client.models.UpdatePushRecipientModel
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import retrofit2.Retrofit
import timber.log.Timber

class UpdatePushRecipientWorker(
    context: Context,
    workerParams: WorkerParameters,
    private val session: AuthorizedSession,
) : CoroutineWorker(context, workerParams) {

    companion object {
        private const val KEY_CURRENT_DEVICE_TOKEN = "key_current_device_token"
        private const val KEY_PREVIOUS_DEVICE_TOKEN = "key_previous_device_token"

        fun createInputData(currentToken: String, previousToken: String): Data = workDataOf(
            KEY_CURRENT_DEVICE_TOKEN to currentToken,
            KEY_PREVIOUS_DEVICE_TOKEN to previousToken,
        )
    }

    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        // Both keys must be present. A missing token throws IllegalStateException here, outside
        // the try, so it is never turned into a retry.
        val currentToken = checkNotNull(inputData.getString(KEY_CURRENT_DEVICE_TOKEN))
        val previousToken = checkNotNull(inputData.getString(KEY_PREVIOUS_DEVICE_TOKEN))

        val retrofit: Retrofit = session.retrofitBuilder
            .addConverterFactory(Json.asConverterFactory())
            .build()
        val api = retrofit.create(PushRecipientApi::class.java)

        return@withContext try {
            api.updateRecipient(UpdatePushRecipientModel(currentToken, previousToken))
            Result.success()
        } catch (ce: CancellationException) {
            // Rethrown so that a stopped coroutine is not caught by the generic handler below and
            // reported as a retry.
            throw ce
        } catch (e: Exception) {
            Timber.e(e, "Failed to update push token")
            Result.retry()
        }
    }

    interface Factory : ChildWorkerFactory

}
