/*
 * Posts a GetRequest to the node's get endpoint, with the sid as a query parameter, and returns
 * the matching records as a raw JSON array for the caller to decode.
 */
package dssl.client.cloud.get

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonArray
import retrofit2.http.Body
import retrofit2.http.POST

interface GetApi {
	@POST("get")
	suspend fun get(@retrofit2.http.Query("sid") sid: String, @Body request: GetRequest): GetResponse
}

@Serializable
data class GetRequest(
	val category: String,
	val selectedFields: JsonArray,
	val filterCriteria: List<Filter>? = null,
	val limit: Int? = null,
	val offset: Int? = null,
	val sortBy: String? = null,
	val sortType: String? = null,
)

@Serializable
data class GetResponse(val selectedRecords: JsonArray)
