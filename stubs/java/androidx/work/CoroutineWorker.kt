// Stand-in for androidx.work:work-runtime-ktx (CoroutineWorker): a ListenableWorker whose work is
// a suspend function, run in a coroutine that is cancelled when the work is stopped.
package androidx.work

import android.content.Context
import androidx.work.impl.utils.futures.SettableFuture
import com.google.common.util.concurrent.ListenableFuture
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

abstract class CoroutineWorker(
    appContext: Context,
    params: WorkerParameters,
) : ListenableWorker(appContext, params) {

    private val job = Job()
    private val future: SettableFuture<Result> = SettableFuture.create()

    open val coroutineContext: CoroutineDispatcher = Dispatchers.Default

    abstract suspend fun doWork(): Result

    final override fun startWork(): ListenableFuture<Result> {
        CoroutineScope(coroutineContext + job).launch {
            try {
                future.set(doWork())
            } catch (e: CancellationException) {
                future.cancel(false)
            } catch (t: Throwable) {
                future.setException(t)
            }
        }
        return future
    }

    /**
     * Only onStopped cancels the coroutine in this stub. Unlike WorkManager's CoroutineWorker,
     * which cancels its job whenever its future is cancelled, cancelling the returned future
     * elsewhere leaves doWork running.
     */
    final override fun onStopped() {
        super.onStopped()
        future.cancel(false)
        job.cancel()
    }
}
