/*
 * Binds BillingManager once within the Singleton-scoped component, built from the Cloud client and
 * WorkManager that other bindings supply.
 */
package dssl.client.di.modules

import androidx.work.WorkManager

import dagger.Module
import dagger.Provides

import dssl.client.billing.BillingManager
import dssl.client.restful.Cloud

import javax.inject.Singleton

@Module
class BillingModule {

    @Provides
    @Singleton
    fun provideBillingManager(cloud: Cloud, workManager: WorkManager): BillingManager =
        BillingManager(cloud, workManager)
}
