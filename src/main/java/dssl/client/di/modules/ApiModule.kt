package dssl.client.di.modules

import dagger.Module
import dagger.Provides

import dssl.client.network.TrassirApi
import dssl.client.restful.ThumbnailApi

import javax.inject.Named
import javax.inject.Singleton

/**
 * Thumbnail services of local servers and of the cloud. The server address is not known here, so
 * the calls give their full URL; the base URL is only Retrofit's required placeholder.
 */
@Module
class ApiModule {

    @Provides
    @Singleton
    @Named("local")
    fun provideLocalThumbnailApi(): ThumbnailApi = TrassirApi.getThumbnailApi(BASE_URL)

    @Provides
    @Singleton
    @Named("remote")
    fun provideRemoteThumbnailApi(): ThumbnailApi = TrassirApi.getThumbnailApi(BASE_URL)

    private companion object {
        const val BASE_URL = "http://localhost/"
    }
}
