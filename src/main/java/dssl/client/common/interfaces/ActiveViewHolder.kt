/*
 * Combines a list-item view holder with ActiveView's start and stop methods.
 */
package dssl.client.common.interfaces

import android.view.View

abstract class ActiveViewHolder<T : ListItem>(itemView: View) :
    BaseListItemHolder<T>(itemView),
    ActiveView
