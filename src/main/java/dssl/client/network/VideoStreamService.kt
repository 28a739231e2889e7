package dssl.client.network

import okhttp3.ResponseBody
import io.reactivex.Single
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Streaming

/**
 * Retrofit service made by TrassirApi: a channel's video from the cloud home node.
 */
interface VideoStreamService {

    /** The live stream of a channel (its guid). */
    @Streaming
    @GET("stream")
    fun getStream(@Query("sid") sid: String?, @Query("channel") channel: String): Call<ResponseBody>

    /** The archive of a channel from [from] to [to] (ms), as a file to save. */
    @Streaming
    @GET("archive-export")
    fun getArchive(@Query("sid") sid: String?, @Query("channel") channel: String,
                   @Query("from") from: Long, @Query("to") to: Long): Call<ResponseBody>

    /** The archive stream of a channel from [from] (ms), played at [speed] times real time. */
    @Streaming
    @GET("archive-stream")
    fun getArchiveStream(@Query("sid") sid: String?, @Query("channel") channel: String,
                         @Query("from") from: Long, @Query("speed") speed: Float): Call<ResponseBody>

    /** A channel's records within its archive depth: a JSON array of [start, end] (ms). */
    @GET("archive-records")
    fun getRecords(@Query("sid") sid: String?, @Query("channel") channel: String): Single<ResponseBody>
}
