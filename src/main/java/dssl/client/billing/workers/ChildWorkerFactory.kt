package dssl.client.billing.workers

import android.content.Context

import androidx.work.ListenableWorker
import androidx.work.WorkerParameters

/** Makes one kind of worker; the `Factory` of each worker extends it. */
interface ChildWorkerFactory {
    fun create(appContext: Context, params: WorkerParameters): ListenableWorker
}
