/*
 * Hides the soft keyboard by posting the decor view's hideKeyboard call after a short delay.
 */
@file:JvmName("ActivityUtils")

package dssl.client.extensions

import android.app.Activity

private const val HIDE_KEYBOARD_DELAY_MILLIS = 10L

fun Activity.hideKeyboard() {
    val rootView = window.decorView
    rootView.postDelayed({
        rootView.hideKeyboard()
    }, HIDE_KEYBOARD_DELAY_MILLIS)
}
