/*
 * Builds Retrofit service proxies for the archive, media, video and audio stream, cloud, region
 * and thumbnail endpoints. Each method sets a base URL and the converter and RxJava2 adapter
 * factories its service needs. The build extension then attaches a fresh OkHttp client with the
 * given timeouts and the Trassir trust setup.
 */
package dssl.client.network

import dssl.client.auth.RegionRetrieveApi
import dssl.client.cloud.CloudApi
import dssl.client.extensions.asConverterFactory
import dssl.client.restful.ThumbnailApi

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonConfiguration

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

object TrassirApi {
    @JvmStatic
    fun getArchiveApi(address: String, port: Int): ArchiveEventsService {
        val builder = Retrofit.Builder()
            .baseUrl("http://$address:$port/")
            .addConverterFactory(ScalarsConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())

        // A read timeout of 0 means OkHttp never times out reads, so only the 10 s connect limit
        // bounds these calls; every factory but the thumbnail one uses this pair.
        return builder.build(10000L, 0L).create(ArchiveEventsService::class.java)
    }

    @JvmStatic
    fun getVideoStreamApi(streamUrl: String): VideoStreamService {
        // No converter factory is added, so this service can only use Retrofit's built-in body
        // types.
        val builder = Retrofit.Builder()
            .baseUrl(streamUrl)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())

        return builder.build(10000L, 0L).create(VideoStreamService::class.java)
    }

    @JvmStatic
    fun getAudioStreamApi(streamUrl: String): AudioStreamService {
        val builder = Retrofit.Builder()
            .baseUrl(streamUrl)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())

        return builder.build(10000L, 0L).create(AudioStreamService::class.java)
    }

    @JvmStatic
    fun getMediaApi(scheme: String, address: String, port: Int): MediaEventsService {
        val builder = Retrofit.Builder()
            .baseUrl("$scheme$address:$port/")
            .addConverterFactory(ScalarsConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())

        return builder.build(10000L, 0L).create(MediaEventsService::class.java)
    }

    @JvmStatic
    fun getCloudApi(address: String): CloudApi {
        // Scalars is registered before JSON, and Retrofit uses the first factory that accepts a
        // type, so String and primitive bodies stay plain text while others go through JSON.
        val builder = Retrofit.Builder()
            .baseUrl("https://$address")
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(asConverterFactory(Json(JsonConfiguration.Stable.copy(encodeDefaults = false, strictMode = false))))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())

        return builder.build(10000L, 0L).create(CloudApi::class.java)
    }

    @JvmStatic
    fun getRegionApi(entryPoint: String): RegionRetrieveApi {
        // No RxJava2 call adapter is added, so this service's methods cannot return RxJava types.
        val builder = Retrofit.Builder()
            .baseUrl("https://$entryPoint")
            .addConverterFactory(asConverterFactory(Json(JsonConfiguration.Stable.copy(encodeDefaults = false, strictMode = false))))

        return builder.build(10000L, 0L).create(RegionRetrieveApi::class.java)
    }

    @JvmStatic
    fun getThumbnailApi(baseUrl: String): ThumbnailApi {
        val builder = Retrofit.Builder()
            .addConverterFactory(asConverterFactory(Json))
            .baseUrl(baseUrl)

        // Unlike the other factories, this one also times out reads after 10 s.
        return builder.build(10000L, 10000L).create(ThumbnailApi::class.java)
    }
}
