/*
 * Runs under WorkManager to ask one cloud node to revoke push delivery for a device token. A
 * caller builds the input with createInputData, which stores node, sid and token under private
 * keys that doWork reads back. doWork builds a fresh OkHttp client and Retrofit instance aimed at
 * that node and calls PushRecipientApi once. It then turns a failure into a retry or a final
 * failure according to the attempt count.
 */
package dssl.client.cloud

import android.content.Context

import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import androidx.work.workDataOf

import dssl.client.billing.workers.ChildWorkerFactory
import dssl.client.extensions.asConverterFactory
import dssl.client.models.RevokePushRecipientModel
import dssl.client.network.trustTrassir

import java.util.concurrent.CancellationException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json

import okhttp3.OkHttpClient

import retrofit2.Retrofit

import timber.log.Timber

class RevokePushRecipientWorker(
    context: Context,
    workerParams: WorkerParameters,
) : CoroutineWorker(context, workerParams) {

    /**
     * Runs on Dispatchers.IO instead of the worker's default dispatcher, and the try expression
     * below becomes the result of withContext.
     */
    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        // A missing key throws IllegalStateException here, outside the try, so that case never
        // reaches the retry logic.
        val node = checkNotNull(inputData.getString(KEY_NODE))
        val sid = checkNotNull(inputData.getString(KEY_SID))
        val currentToken = checkNotNull(inputData.getString(KEY_CURRENT_DEVICE_TOKEN))

        // A new client and Retrofit instance are built on every run, so nothing is cached between
        // attempts; the trailing slash in the base URL is required by Retrofit.
        val okHttpClient = OkHttpClient.Builder().trustTrassir().build()
        val retrofit = Retrofit.Builder()
            .addConverterFactory(Json.asConverterFactory())
            .client(okHttpClient)
            .baseUrl("https://$node/")
            .build()
        val pushRecipientApi = retrofit.create(PushRecipientApi::class.java)
        return@withContext try {
            pushRecipientApi.revokeRecipient(RevokePushRecipientModel(sid= sid, deviceToken = currentToken))
            Result.success()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Timber.e(e, "Failed to revoke push token")
            // runAttemptCount starts at 0, so failures on attempts 0 through 3 retry and a failure
            // on attempt 4, the fifth run, is final.
            if (runAttemptCount > MAX_RETRY_COUNT) {
                Result.failure()
            } else {
                Result.retry()
            }
        }
    }

    companion object {
        private const val KEY_NODE = "key_node"
        private const val KEY_SID = "key_sid"
        private const val KEY_CURRENT_DEVICE_TOKEN = "key_current_device_token"

        private const val MAX_RETRY_COUNT = 3

        /**
         * The parameters are non-null, so data built here always passes doWork's checkNotNull
         * calls.
         */
        fun createInputData(
            node: String,
            sid: String,
            currentToken: String,
        ) = workDataOf(
            KEY_NODE to node,
            KEY_SID to sid,
            KEY_CURRENT_DEVICE_TOKEN to currentToken,
        )
    }

    /**
     * Extends ChildWorkerFactory and adds no members of its own.
     */
    interface Factory : ChildWorkerFactory
}
