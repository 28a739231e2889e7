package dssl.client.common.listeners

import android.animation.Animator
import android.view.View

/**
 * Makes the view visible as the animation starts, so the fade-in is seen.
 */
class FadeInListener(private val view: View) : SimpleAnimatorListener() {
    override fun onAnimationStart(animation: Animator) {
        view.visibility = View.VISIBLE
    }
}
