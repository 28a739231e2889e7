package dssl.client.widgets.timeline

import android.content.Context
import android.util.AttributeSet
import android.view.View

/**
 * The archive timeline; for now an empty view in its place.
 */
class TimelineView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs)
