/*
 * An ExpandableListView whose adapter base class routes the list's child queries to abstract
 * getRealChildrenCount and getRealChildView.
 */
package dssl.client.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.ExpandableListView

/**
 * An ExpandableListView whose adapters give their children through getRealChildrenCount and
 * getRealChildView.
 */
class AnimatedExpandableListView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ExpandableListView(context, attrs) {

    abstract class AnimatedExpandableListAdapter : BaseExpandableListAdapter() {

        abstract fun getRealChildrenCount(groupPosition: Int): Int

        abstract fun getRealChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup): View

        /**
         * Final, so subclasses cannot override the standard child methods. The list's count and
         * view requests always reach the real methods.
         */
        final override fun getChildrenCount(groupPosition: Int): Int = getRealChildrenCount(groupPosition)

        final override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup): View =
            getRealChildView(groupPosition, childPosition, isLastChild, convertView, parent)
    }
}
