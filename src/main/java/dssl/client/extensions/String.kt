/*
 * Builds SpannedStrings in which one range runs a callback when clicked: bracketsToClickableSpan
 * strips the brackets and maps their positions onto the stripped text, then toClickableString
 * attaches a single ClickableSpan.
 */
package dssl.client.extensions

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.ClickableSpan
import android.view.View

/**
 * Removes the square brackets and makes the text that was between them clickable.
 */
fun String.bracketsToClickableSpan(action: () -> Unit): SpannedString {
    val startIndex = indexOf('[')
    val endIndex = indexOf(']')
    // For "Tap [here] now", '[' is at 4 and ']' at 9. With the brackets removed, "here" covers 4
    // up to an exclusive 8, so the end is endIndex - 1. Only the first '[' and ']' are used as
    // positions, but every bracket is removed.
    return replace("[", "")
        .replace("]", "")
        .toClickableString(startIndex, endIndex - 1, action)
}

/**
 * @see SpannableStringBuilder
 */
fun String.toClickableString(startIndex: Int = 0, endIndex: Int = length, action: () -> Unit): SpannedString {
    val span = SpannableStringBuilder()
    span.append(this)
    span.setSpan(object : ClickableSpan() {
        override fun onClick(widget: View) {
            action()
        }
    }, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    // The result is an immutable copy of the builder.
    return SpannedString(span)
}
