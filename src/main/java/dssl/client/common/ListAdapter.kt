/*
 * Backs an adapter view with a list that submitData replaces whole and then asks the view to
 * redraw; getView reuses a recycled row or inflates a new one, then passes it to bindView.
 */
package dssl.client.common

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import androidx.annotation.LayoutRes

/**
 * A list adapter over submitted data: each row is inflated from layoutRes and filled by bindView.
 */
abstract class ListAdapter<T>(context: Context, @LayoutRes private val layoutRes: Int) : BaseAdapter() {
    private val inflater = LayoutInflater.from(context)
    private var items: List<T> = emptyList()

    fun submitData(data: List<T>) {
        items = data
        notifyDataSetChanged()
    }

    abstract fun bindView(view: View, position: Int)

    override fun getCount() = items.size

    override fun getItem(position: Int): T = items[position]

    /**
     * The id is just the position, so it follows the slot, not the item.
     */
    override fun getItemId(position: Int) = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View =
        (convertView ?: inflater.inflate(layoutRes, parent, false)).also { bindView(it, position) }
}
