package dssl.client.widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar

/**
 * The pairing progress bar of the AirLink screen.
 */
class MaskedProgress @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.progressBarStyleHorizontal
) : ProgressBar(context, attrs, defStyleAttr)
