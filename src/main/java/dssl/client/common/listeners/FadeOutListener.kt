package dssl.client.common.listeners

import android.animation.Animator
import android.view.View

/**
 * Applies the given visibility, INVISIBLE by default, once the animation ends, hiding the
 * faded-out view.
 */
class FadeOutListener(private val view: View, private val visibility: Int = View.INVISIBLE) : SimpleAnimatorListener() {
    override fun onAnimationEnd(animation: Animator) {
        view.visibility = visibility
    }
}
