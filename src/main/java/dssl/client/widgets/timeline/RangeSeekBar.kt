package dssl.client.widgets.timeline

import android.content.Context
import android.util.AttributeSet
import android.view.View

/**
 * The export range picker under the timeline; for now an empty view in its place.
 */
class RangeSeekBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs)
