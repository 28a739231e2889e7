/*
 * Reports keyboard open and close changes for a view to a KeyboardCallback. As a lifecycle
 * observer it attaches a global-layout listener on resume and removes it on pause, so changes are
 * tracked only while resumed. On each layout the listener compares the view's isKeyboardOpen
 * result with the last state it saw.
 */
package dssl.client.common.listeners

import android.view.View
import android.view.ViewTreeObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import dssl.client.extensions.isKeyboardOpen

class KeyboardEventListener(
    private val callback: KeyboardCallback,
    private val resizableView: View
) : LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onLifecycleResume() {
        registerKeyboardListener()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onLifecyclePause() {
        unregisterKeyboardListener()
    }

    private val listener = object : ViewTreeObserver.OnGlobalLayoutListener {
        // Captured when this object is constructed, so the first change is judged against that
        // initial state.
        private var lastState = resizableView.isKeyboardOpen()

        override fun onGlobalLayout() {
            val nextState = resizableView.isKeyboardOpen().takeIf { it != lastState } ?: return
            dispatchKeyboardEvent(nextState)
            // Updated even when the callback declines the event, so a refused change is not
            // delivered later.
            lastState = nextState
        }
    }

    private fun registerKeyboardListener() {
        resizableView
            .viewTreeObserver
            .addOnGlobalLayoutListener(listener)
    }

    private fun unregisterKeyboardListener() {
        resizableView
            .viewTreeObserver
            .removeOnGlobalLayoutListener(listener)
    }

    private fun dispatchKeyboardEvent(isOpen: Boolean) {
        if (callback.shouldRegisterKeyboardEvent()) {
            callback.keyboardStateChanged(isOpen)
        }
    }

    interface KeyboardCallback {
        fun shouldRegisterKeyboardEvent(): Boolean

        fun keyboardStateChanged(isOpen: Boolean)
    }
}
