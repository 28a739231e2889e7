package dssl.client.cloud.get

/**
 * A category of the cloud "get" query; it contains the fields declared in it with [field].
 */
abstract class AbstractCategory(val categoryName: String) {

	private val fields = mutableSetOf<Field<*>>()

	protected fun <T> field(name: String): Field<T> = Field<T>(name).also { fields += it }

	open fun contains(field: Field<*>): Boolean = field in fields

	override fun toString() = categoryName
}

open class Subcategory(name: String) : AbstractCategory(name)

/** A field of a category, sent by its name. */
class Field<T>(val name: String) {
	override fun toString() = name
}
