package dssl.client.extensions

import androidx.viewpager.widget.ViewPager

/**
 * Moves the pages by offset pixels as if dragged, so they settle again on the current page.
 */
fun ViewPager.performFakeDragBy(offset: Float) {
    if (beginFakeDrag()) {
        fakeDragBy(offset)
        endFakeDrag()
    }
}
