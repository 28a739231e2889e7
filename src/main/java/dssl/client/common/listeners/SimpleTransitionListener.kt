package dssl.client.common.listeners

import androidx.transition.Transition

/**
 * Empty androidx Transition.TransitionListener: each of its five callbacks does nothing, so
 * subclasses override just the transition events they react to.
 */
open class SimpleTransitionListener : Transition.TransitionListener {
    override fun onTransitionStart(transition: Transition) = Unit
    override fun onTransitionEnd(transition: Transition) = Unit
    override fun onTransitionCancel(transition: Transition) = Unit
    override fun onTransitionResume(transition: Transition) = Unit
    override fun onTransitionPause(transition: Transition) = Unit
}
