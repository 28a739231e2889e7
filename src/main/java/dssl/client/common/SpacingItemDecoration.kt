/*
 * Adds the same top offset before each RecyclerView item, the first one included, so the default
 * of 0 changes nothing.
 */
package dssl.client.common

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Space above each item of a list.
 */
class SpacingItemDecoration(private val topSpacing: Int = 0) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.top = topSpacing
    }
}
