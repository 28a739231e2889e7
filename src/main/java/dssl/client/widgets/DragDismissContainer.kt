package dssl.client.widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * Root of a screen that a drag can dismiss; for now a plain container.
 */
class DragDismissContainer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs)
