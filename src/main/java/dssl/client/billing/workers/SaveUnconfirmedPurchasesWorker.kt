/*
 * Saves the purchase from its input and outputs the data for the next steps.
 */
package dssl.client.billing.workers

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import com.google.gson.Gson
import dssl.client.billing.Purchase
import dssl.client.db.dao.PurchaseDao
import dssl.client.models.PurchaseConfirmationRequestBody

/**
 * Stores a consumed purchase until the cloud confirms it, and hands it to the confirmation job.
 */
class SaveUnconfirmedPurchasesWorker(
    context: Context,
    workerParams: WorkerParameters,
    private val purchaseDao: PurchaseDao,
) : Worker(context, workerParams) {

    interface Factory : ChildWorkerFactory

    override fun doWork(): Result {
        val gson = Gson()
        // A missing key gives null, and Gson returns null for it, so the worker fails.
        val purchase = gson.fromJson(inputData.getString("purchase_gson"), Purchase::class.java)
            ?: return Result.failure()
        purchaseDao.insert(purchase)
        // These outputs are the confirmation request body and the order id that
        // RemoveUnconfirmedPurchasesWorker reads.
        return Result.success(workDataOf(
            "purchase_data" to gson.toJson(PurchaseConfirmationRequestBody(purchase)),
            "purchase_order_id" to purchase.orderId,
        ))
    }
}
