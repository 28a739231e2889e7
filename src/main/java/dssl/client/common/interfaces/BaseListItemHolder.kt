/*
 * View holder that binds a ListItem subtype through bindTo on ContainerViewHolder.
 */
package dssl.client.common.interfaces

import android.view.View

abstract class BaseListItemHolder<T : ListItem>(itemView: View) : ContainerViewHolder(itemView) {
    abstract fun bindTo(item: T)
}
