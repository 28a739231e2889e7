/*
 * Category adds an optional subcategory to AbstractCategory and builds Queries over fields it
 * contains. Every select overload funnels into the list version, which rejects empty or foreign
 * fields and drops duplicates.
 */
package dssl.client.cloud.get

open class Category(name: String, val subcategory: Subcategory? = null) : AbstractCategory(name) {

	override fun contains(field: Field<*>): Boolean {
		// With no subcategory, only the category's own fields count as contained.
		return super.contains(field) || subcategory?.contains(field) == true
	}

	fun select(fields: List<Field<*>>): Query {
		require(fields.isNotEmpty()) { "Can't select empty fields list" }
		val fieldsNotInCategory = fields.filterNot { contains(it) }
		require(fieldsNotInCategory.isEmpty()) { "Fields $fieldsNotInCategory do not belong to category '$this'" }
		// Duplicates are removed only after validation, so [a, a, b] yields a query over [a, b].
		return Query(this, fields.distinct())
	}

	fun select(field: Field<*>): Query {
		return select(listOf(field))
	}

	fun select(vararg fields: Field<*>): Query {
		return select(fields.toList())
	}
}
