package dssl.client.billing.workers

import android.content.Context

import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters

import javax.inject.Inject
import javax.inject.Provider

/**
 * WorkManager's factory: picks the ChildWorkerFactory bound to the worker class. For a class with
 * none it returns null, so WorkManager builds the worker itself.
 */
class FactoryOfWorkerFactories @Inject constructor(
    private val factories: Map<Class<out ListenableWorker>, @JvmSuppressWildcards Provider<ChildWorkerFactory>>,
) : WorkerFactory() {

    override fun createWorker(
        appContext: Context,
        workerClassName: String,
        workerParameters: WorkerParameters,
    ): ListenableWorker? {
        val workerClass = Class.forName(workerClassName)
        val factory = factories.entries.firstOrNull { workerClass.isAssignableFrom(it.key) }?.value
            ?: return null
        return factory.get().create(appContext, workerParameters)
    }
}
