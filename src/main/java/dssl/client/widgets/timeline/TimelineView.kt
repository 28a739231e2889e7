package dssl.client.widgets.timeline

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * The archive timeline: a bar over [window] ms centred on [position], the records drawn on it and
 * the position as a cursor in the middle; a tap seeks to the tapped time.
 */
class TimelineView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    var position = 0L
        set(value) { field = value; invalidate() }
    var window = 3_600_000L
        set(value) { field = value; invalidate() }
    /** Records as [start, end] (ms). */
    var records: List<LongArray> = emptyList()
        set(value) { field = value; invalidate() }
    var onSeek: ((Long) -> Unit)? = null

    /** The time at the bar's left edge. */
    val start get() = position - window / 2

    private val paint = Paint()

    private fun x(time: Long) = (time - start) * width.toFloat() / window

    override fun onDraw(canvas: Canvas) {
        paint.color = Color.DKGRAY
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), paint)
        paint.color = Color.GREEN
        records.forEach { canvas.drawRect(x(it[0]), 0f, x(it[1]), height.toFloat(), paint) }
        paint.color = Color.RED
        canvas.drawRect(width / 2f - 2, 0f, width / 2f + 2, height.toFloat(), paint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP && width > 0) onSeek?.invoke(start + (event.x * window / width).toLong())
        return true
    }
}
