/*
 * Provides networking objects: a single Connection, a single CloudConnectionManager and an
 * unscoped ConnectivityManager. The CloudConnectionManager is built from a context, the server
 * repository, the cloud client and the device factory.
 */
package dssl.client.di.modules

import android.content.Context
import android.net.ConnectivityManager

import dagger.Module
import dagger.Provides

import dssl.client.data.ServerRepository
import dssl.client.network.Connection
import dssl.client.restful.Cloud
import dssl.client.restful.DeviceFactory
import dssl.client.util.CloudConnectionManager

import javax.inject.Singleton

@Module
class ConnectionModule {

    @Provides
    @Singleton
    fun provideConnection(): Connection = Connection()

    /**
     * No scope is set, so each injection looks the system service up again through the given
     * Context.
     */
    @Provides
    fun provideConnectivityManager(context: Context): ConnectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    @Provides
    @Singleton
    fun provideCCM(
        context: Context,
        serverRepository: ServerRepository,
        cloud: Cloud,
        deviceFactory: DeviceFactory,
    ): CloudConnectionManager = CloudConnectionManager(context, serverRepository, cloud, deviceFactory)
}
