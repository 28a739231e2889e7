package dssl.client.di.modules

import android.content.Context

import androidx.work.WorkManager

import dagger.Module
import dagger.Provides

import dssl.client.billing.workers.WorkerComponent

/** WorkManager is initialized by TrassirApp with the worker factory of WorkerComponent. */
@Module(subcomponents = [WorkerComponent::class])
object WorkManagerModule {

    @Provides
    @JvmStatic
    fun provideWorkManager(context: Context): WorkManager = WorkManager.getInstance(context)
}
