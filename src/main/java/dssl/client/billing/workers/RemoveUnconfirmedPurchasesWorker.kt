/*
 * Deletes one stored purchase by its order id.
 */
package dssl.client.billing.workers

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import dssl.client.db.dao.PurchaseDao

/**
 * Drops a purchase the cloud has confirmed.
 */
class RemoveUnconfirmedPurchasesWorker(
    context: Context,
    workerParams: WorkerParameters,
    private val purchaseDao: PurchaseDao,
) : Worker(context, workerParams) {

    interface Factory : ChildWorkerFactory

    override fun doWork(): Result {
        // The key matches the output of SaveUnconfirmedPurchasesWorker; with no id the worker
        // fails and the database is not touched.
        val orderId = inputData.getString("purchase_order_id") ?: return Result.failure()
        purchaseDao.delete(orderId)
        return Result.success()
    }
}
