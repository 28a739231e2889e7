/*
 * Reads typed records from the primary home's get endpoint for a Query. Each read turns the Query
 * into a GetRequest and sends it with the primary sid. It decodes the response's selectedRecords
 * with one shared, lenient Json instance. getAll decodes the whole array, get decodes the first
 * record, and getOrNull decodes the first record or returns null when none matched. The reified
 * overloads only look up T's serializer and delegate.
 */
@file:UseExperimental(kotlinx.serialization.ImplicitReflectionSerializer::class)
package dssl.client.cloud.get

import dssl.client.auth.Session
import dssl.client.extensions.asConverterFactory
import dssl.client.network.build
import dssl.client.restful.Cloud
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonConfiguration
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.KSerializer
import kotlinx.serialization.list
import kotlinx.serialization.serializer
import retrofit2.Retrofit

class GetClient(session: Session) {

    /**
     * Home and sid are read once at construction, and every later request uses these captured
     * values.
     */
    private val primaryHome = session.primaryHome
    private val primarySid = session.primarySid

    private val api: GetApi = run {
        val retrofit = Retrofit.Builder()
            .baseUrl("https://$primaryHome")
            .addConverterFactory(json.asConverterFactory())
        retrofit.build(10000L, 0L).create(GetApi::class.java)
    }

    constructor(cloud: Cloud) : this(cloud.toSession())

    suspend fun <T> getAll(serializer: KSerializer<T>, query: Query): List<T> {
        val response = getResponse(query)
        return json.fromJson(serializer.list, response.selectedRecords)
    }

    suspend fun <T> get(serializer: KSerializer<T>, query: Query): T {
        val response = getResponse(query)
        // first() throws NoSuchElementException when no record matched. Use getOrNull when an
        // empty result is expected.
        return json.fromJson(serializer, response.selectedRecords.first())
    }

    suspend fun <T> getOrNull(serializer: KSerializer<T>, query: Query): T? {
        val response = getResponse(query)
        return response.selectedRecords.takeIf { it.isNotEmpty() }?.first()?.let { json.fromJson(serializer, it) }
    }

    suspend inline fun <reified T> getAll(query: Query): List<T> = getAll(serializer(), query)

    suspend inline fun <reified T> get(query: Query): T = get(serializer(), query)

    suspend inline fun <reified T> getOrNull(query: Query): T? = getOrNull(serializer(), query)

    internal suspend fun getResponse(query: Query): GetResponse =
        api.get(primarySid, query.toRequest())

    private fun Query.toRequest() = GetRequest(
        category = category.categoryName,
        selectedFields = jsonArray { toRequestFields(this@toRequest).forEach(::add) },
        // an AND filter is sent as the list of its children, any other filter as a single criterion
        filterCriteria = filter?.let { if (it is Filter.Operation.And) it.children else listOf(it) },
        limit = limit,
        offset = offset,
        sortBy = sortByField?.first,
        sortType = sortByField?.second
    )

    companion object {
        // encodeDefaults = false leaves default-valued request properties out of the JSON.
        // strictMode = false relaxes parsing, so unknown response keys do not fail decoding.
        private val json = Json(JsonConfiguration.Stable.copy(encodeDefaults = false, strictMode = false))
    }
}
