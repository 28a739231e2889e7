package dssl.client.common.listeners

import android.text.Editable
import android.text.TextWatcher

/**
 * Empty TextWatcher whose three callbacks do nothing, letting subclasses such as
 * CurrencyTextWatcher override only the one they need.
 */
open class SimpleTextWatcher : TextWatcher {
    override fun afterTextChanged(s: Editable) = Unit

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) = Unit
}
