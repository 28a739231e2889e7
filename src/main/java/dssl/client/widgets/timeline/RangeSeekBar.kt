/*
 * Two thumbs stored as fractions of the width. A touch moves the nearer one, clamped so low never
 * passes high and high never drops below low.
 */
package dssl.client.widgets.timeline

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import kotlin.math.abs

/**
 * The export range picker under the timeline: two thumbs at [low] and [high], fractions (0..1) of
 * the timeline's window; a touch moves the nearer thumb.
 */
class RangeSeekBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    var low = 0.4f
        private set
    var high = 0.6f
        private set

    private val paint = Paint()

    override fun onDraw(canvas: Canvas) {
        val y = height / 2f
        paint.color = Color.GRAY
        canvas.drawRect(0f, y - 2, width.toFloat(), y + 2, paint)
        paint.color = Color.YELLOW
        canvas.drawRect(low * width, y - 4, high * width, y + 4, paint)
        // The radius is half the height, so the thumbs span the view's full height.
        canvas.drawCircle(low * width, y, y, paint)
        canvas.drawCircle(high * width, y, y, paint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Without this, a zero width would make event.x / width infinite or NaN. The touch is
        // still consumed.
        if (width == 0) return true
        val at = (event.x / width).coerceIn(0f, 1f)
        // Example: with low 0.4 and high 0.6, a touch at 0.45 is 0.05 from low and 0.15 from high,
        // so low becomes 0.45. Touches equally far from both move high.
        if (abs(at - low) < abs(at - high)) low = at.coerceAtMost(high) else high = at.coerceAtLeast(low)
        invalidate()
        return true
    }
}
