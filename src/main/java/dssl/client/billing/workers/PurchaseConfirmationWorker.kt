/*
 * Confirms a purchase with the cloud as background work. It reads the order id and the JSON
 * purchase data from the worker input, authenticates, and sends the confirmation for the user's
 * primary home. The order id goes into the output on both success and failure, and a failure also
 * carries a message.
 */
package dssl.client.billing.workers

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import com.google.gson.Gson
import dssl.client.auth.Authentication
import dssl.client.models.PurchaseConfirmationRequestBody
import dssl.client.network.TrassirApi
import dssl.client.screens.cloud.TrassirResponse
import java.util.concurrent.CancellationException

class PurchaseConfirmationWorker(
        context: Context,
        workerParams: WorkerParameters,
        private val authentication: Authentication
) : CoroutineWorker(context, workerParams) {

    interface Factory : ChildWorkerFactory

    override suspend fun doWork(): Result {
        // Every failure message has the form "Request failed: <message>", so a null exception
        // message becomes "Request failed: null".
        val buildFailedData = { orderId: String?, message: String? ->
            workDataOf("purchase_order_id" to orderId,
                    "message" to "Request failed: $message")
        }

        val request = Gson().fromJson(inputData.getString("purchase_data"), PurchaseConfirmationRequestBody::class.java)
        val purchaseOrderId = inputData.getString("purchase_order_id")

        // Missing input returns failure at once, before any authentication or network call is
        // made.
        if (request == null || purchaseOrderId == null) {
            return Result.failure(buildFailedData(purchaseOrderId, "Empty purchase"))
        }

        try {
            val user = authentication.authenticate()
            val result = TrassirApi.getCloudApi(user.primaryHome).confirmPurchase(
                    user.primarySid, request.toRequest())

            if (result is TrassirResponse.Error) {
                // error() throws IllegalStateException with the server's description, so the catch
                // below reports a server-side error the same way as an authentication or network
                // exception.
                error(result.description)
            }
        } catch (ex: Exception) {
            // Cancellation must propagate instead of being reported as a failed purchase
            if (ex is CancellationException) {
                throw ex
            }
            return Result.failure(buildFailedData(purchaseOrderId, ex.message))
        }

        // A success reports only the order id and no data from the server response.
        return Result.success(workDataOf("purchase_order_id" to purchaseOrderId))
    }

    companion object {
        private val json = kotlinx.serialization.json.Json(kotlinx.serialization.json.JsonConfiguration.Stable)
    }

}
