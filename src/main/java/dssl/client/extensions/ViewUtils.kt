/*
 * Extension helpers for Views: shortcuts over ViewPropertyAnimator, dispatch of work to the main
 * thread, lookup of the hosting Activity, detection, showing and hiding of the soft keyboard, and
 * screen or window coordinates returned as a Point. The fade helpers set the target alpha and
 * attach their listener before running the caller's config, so the config can override either, and
 * they start the animator last.
 */
@file:JvmName("ViewUtils")

package dssl.client.extensions

import android.app.Activity
import android.content.ContextWrapper
import android.graphics.Point
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.view.ViewPropertyAnimator
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import dssl.client.common.listeners.FadeInListener
import dssl.client.common.listeners.FadeOutListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

/**
 * This is the fraction of the root view height that the hidden part of the window must exceed for
 * isKeyboardOpen to report an open keyboard.
 */
const val KEYBOARD_OPEN_RATIO = 0.15

fun View.startAnimation(animation: ViewPropertyAnimator.() -> Unit) {
    val animator = animate()
    animation(animator)
    animator.start()
}

fun View.cancelAnimation() {
    animate().cancel()
}

fun View.startFadeInAnimation(animatorConfig: ViewPropertyAnimator.() -> Unit = {}) {
    val animator = animate()
    animator.alpha(1f)
    animator.setListener(FadeInListener(this))
    animatorConfig(animator)
    animator.start()
}

fun View.startFadeOutAnimation(
    visibility: Int = View.INVISIBLE,
    animatorConfig: ViewPropertyAnimator.() -> Unit = {}
) {
    val animator = animate()
    animator.alpha(0f)
    animator.setListener(FadeOutListener(this, visibility))
    animatorConfig(animator)
    animator.start()
}

/** @see RunBehavior **/
fun View.runOnUiThread(behavior: RunBehavior = RunBehavior.ASYNC, action: () -> Unit) {
    // The action runs inline only when already on the main looper and behavior is not ASYNC. SYNC
    // off the main thread blocks the caller until the Main dispatcher has run the action. Every
    // other case is posted to the view's queue, so ASYNC defers even on the main thread.
    when {
        Looper.myLooper() == Looper.getMainLooper() && behavior != RunBehavior.ASYNC -> {
            action()
        }
        behavior == RunBehavior.SYNC -> {
            runBlocking(Dispatchers.Main) {
                action()
            }
        }
        else -> {
            post {
                action()
            }
        }
    }
}

val View.activity: Activity?
    get() {
        var context = context
        // Walks the ContextWrapper chain through baseContext until it finds an Activity, and
        // returns null once a context that is not a wrapper is reached.
        while (context is ContextWrapper) {
            if (context is Activity) {
                return context
            }
            context = context.baseContext
        }
        return null
    }

fun View.isKeyboardOpen(): Boolean {
    val currentFrame = Rect()
    getWindowVisibleDisplayFrame(currentFrame)
    val rootView = rootView
    // For example, a 2000 px root with a 1400 px visible frame gives 600 px, which is above 2000 ×
    // 0.15 = 300, so the keyboard counts as open.
    val keypadHeight = rootView.height - currentFrame.height()
    return keypadHeight > rootView.height * KEYBOARD_OPEN_RATIO
}

fun View.isKeyboardClosed(): Boolean {
    return !isKeyboardOpen()
}

fun View.getLocationOnScreen(): Point {
    val position = IntArray(2)
    getLocationOnScreen(position)
    return Point(position[0], position[1])
}

fun View.getLocationInWindow(): Point {
    val position = IntArray(2)
    getLocationInWindow(position)
    return Point(position[0], position[1])
}

fun View.requestFocusWithKeyboard() {
    requestFocus()
    val inputMethodManager = ContextCompat.getSystemService(context, InputMethodManager::class.java)
        ?: error("${InputMethodManager::class.java.canonicalName} is not a supported system service.")
    inputMethodManager.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
}

fun View.hideKeyboard() {
    val inputMethodManager = ContextCompat.getSystemService(context, InputMethodManager::class.java)
        ?: error("${InputMethodManager::class.java.canonicalName} is not a supported system service.")
    inputMethodManager.hideSoftInputFromWindow(windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
}
