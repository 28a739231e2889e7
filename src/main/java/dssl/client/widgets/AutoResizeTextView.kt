/*
 * After a layout that changed its bounds, lowers the text size 1 sp at a time until the laid-out
 * text fits the height between the paddings or the minimum is reached. Then it reports the final
 * size to every listener.
 */
package dssl.client.widgets

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatTextView
import dssl.client.screens.setup.TextAdjustedListener

/**
 * Shrinks its text, down to the minimum size, until it fits the view's height, and tells its
 * listeners the size it settled on.
 */
class AutoResizeTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    private val listeners = mutableListOf<TextAdjustedListener>()

    private var minTextSizeSp = 8f

    fun addListener(listener: TextAdjustedListener) {
        listeners.add(listener)
    }

    fun setMinTextSize(sp: Float) {
        minTextSizeSp = sp
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Resizing runs only when the bounds changed, so later unchanged layouts keep the fitted
        // size.
        if (!changed) return
        val density = resources.displayMetrics.scaledDensity
        // textSize is in pixels. Dividing by scaledDensity gives sp, e.g. 48 px at a scaledDensity
        // of 3 is 16 sp.
        var sp = textSize / density
        val available = height - paddingTop - paddingBottom
        while (sp > minTextSizeSp && layout != null && layout.height > available) {
            sp -= 1f
            setTextSize(TypedValue.COMPLEX_UNIT_SP, sp)
            // Re-measures at the exact width with unbounded height so layout.height reflects the
            // new size before the next check.
            measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
        }
        // Listeners get the final sp and this view's id, even when no step was taken.
        listeners.forEach { it.onTextAdjusted(sp, id) }
    }
}
