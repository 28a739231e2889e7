package dssl.client.common.listeners

import android.animation.Animator

/**
 * Empty AnimatorListener, so subclasses such as the fade listeners override only the callbacks
 * they need.
 */
open class SimpleAnimatorListener : Animator.AnimatorListener {
    override fun onAnimationRepeat(animation: Animator) = Unit
    override fun onAnimationEnd(animation: Animator) = Unit
    override fun onAnimationCancel(animation: Animator) = Unit
    override fun onAnimationStart(animation: Animator) = Unit
}
