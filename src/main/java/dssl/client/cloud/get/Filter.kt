package dssl.client.cloud.get

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonLiteral
import kotlinx.serialization.json.JsonNull

@Serializable
sealed class Filter {

	@Serializable
	@SerialName("eq")
	data class Eq(val field: String, val value: JsonElement) : Filter()

	@Serializable
	sealed class Operation : Filter() {
		@Serializable
		@SerialName("and")
		data class And(val children: List<Filter>) : Operation()
	}
}

infix fun <T> Field<T>.eq(value: T): Filter = Filter.Eq(name, when (value) {
	null -> JsonNull
	is Number -> JsonLiteral(value)
	is Boolean -> JsonLiteral(value)
	else -> JsonLiteral(value.toString())
})

/** The left side of `filter and field eq value`. */
class AndField<T>(val filter: Filter, val field: Field<T>)

infix fun <T> Filter.and(field: Field<T>) = AndField(this, field)

/** Joins into one AND: an AND on the left gives its children, so the AND stays flat. */
infix fun <T> AndField<T>.eq(value: T): Filter {
	val left = if (filter is Filter.Operation.And) filter.children else listOf(filter)
	return Filter.Operation.And(left + (field eq value))
}
