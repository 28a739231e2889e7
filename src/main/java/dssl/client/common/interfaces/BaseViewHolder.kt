/*
 * Same bindTo contract as BaseListItemHolder, but for any item type T.
 */
package dssl.client.common.interfaces

import android.view.View

abstract class BaseViewHolder<T>(itemView: View) : ContainerViewHolder(itemView) {
    abstract fun bindTo(item: T)
}
