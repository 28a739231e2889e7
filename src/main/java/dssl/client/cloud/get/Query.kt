package dssl.client.cloud.get

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonLiteral

/** What [Category.select] builds: category, fields, and optionally filter, paging and sort (field name, sort type). */
data class Query(
	val category: Category,
	val fields: List<Field<*>>,
	val filter: Filter? = null,
	val limit: Int? = null,
	val offset: Int? = null,
	val sortByField: Pair<String, String>? = null,
) {
	fun where(filter: Filter) = copy(filter = filter)
}

fun toRequestFields(query: Query): Iterable<JsonElement> = query.fields.map { JsonLiteral(it.name) }
