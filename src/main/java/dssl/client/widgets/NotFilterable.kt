package dssl.client.widgets

import android.widget.Filter
import android.widget.Filterable

/**
 * For adapters that list all their items whatever is typed (drop-down pickers).
 */
object NotFilterable : Filterable {
    override fun getFilter(): Filter = EmptyFilter
}
