/*
 * RecyclerView holder that is also a LayoutContainer, so synthetic view properties resolve against
 * containerView.
 */
package dssl.client.common.interfaces

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlinx.android.extensions.LayoutContainer

abstract class ContainerViewHolder(override val containerView: View) :
    RecyclerView.ViewHolder(containerView),
    LayoutContainer
