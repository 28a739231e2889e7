/*
 * A ViewPager whose paging can be switched off, which never intercepts multi-touch gestures, and
 * which nudges itself after its width changes.
 */
package dssl.client.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.viewpager.widget.ViewPager

import dssl.client.extensions.performFakeDragBy

import timber.log.Timber

class CustomViewPager @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ViewPager(context, attrs) {

    var isPagingEnabled = true

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return try {
            isPagingEnabled && ev.pointerCount == 1 && super.onInterceptTouchEvent(ev)
        } catch (e: IllegalArgumentException) {
            Timber.d(e, "Catched pointer error")
            false
        }
    }

    override fun canScrollHorizontally(direction: Int): Boolean {
        return isPagingEnabled && super.canScrollHorizontally(direction)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // oldw is 0 on first layout, so only a real resize runs the zero-distance fake drag.
        if (oldw > 0 && w != oldw) {
            performFakeDragBy(0f)
        }
    }
}
