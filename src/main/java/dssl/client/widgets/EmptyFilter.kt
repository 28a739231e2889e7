/*
 * A shared Filter whose filtering returns null results and whose publishing does nothing.
 */
package dssl.client.widgets

import android.widget.Filter

internal object EmptyFilter : Filter() {

    override fun performFiltering(constraint: CharSequence?) = null

    override fun publishResults(constraint: CharSequence?, results: FilterResults?) = Unit
}
