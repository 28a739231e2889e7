package dssl.client.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout

/**
 * A drawer layout that can ignore gestures starting in a band of its height (in dp), so a
 * horizontal control there (a timeline, a pager) gets the swipe instead of the closed drawer.
 */
class TouchManagableDrawerLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : DrawerLayout(context, attrs) {

    private var undetectableRange: ClosedFloatingPointRange<Float>? = null
    private var ignoreGesture = false

    fun setUndetectableRange(minDp: Float, maxDp: Float) {
        val density = resources.displayMetrics.density
        undetectableRange = (minDp * density)..(maxDp * density)
    }

    fun clearUndetectableRange() {
        undetectableRange = null
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (ev.actionMasked == MotionEvent.ACTION_DOWN) {
            ignoreGesture = !isDrawerOpen(GravityCompat.START) && undetectableRange?.contains(ev.y) == true
        }
        return !ignoreGesture && super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean =
        !ignoreGesture && super.onTouchEvent(ev)
}
