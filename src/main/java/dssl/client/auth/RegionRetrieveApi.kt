package dssl.client.auth

import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The entry point's region lookup; TrassirApi.getRegionApi adds no call adapter, so it suspends.
 */
interface RegionRetrieveApi {
    @GET("region-find")
    suspend fun findHomeRegion(@Query("login") login: String): RegionFindResponse
}
