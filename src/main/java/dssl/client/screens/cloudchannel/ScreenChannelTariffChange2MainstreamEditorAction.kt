/*
 * Clears focus from the mainstream field when the keyboard's done action fires, which triggers any
 * focus-change listener attached to the field.
 */
package dssl.client.screens.cloudchannel

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.google.android.material.textfield.TextInputEditText

internal class ScreenChannelTariffChange2MainstreamEditorAction(
	private val text : TextInputEditText,
) : TextView.OnEditorActionListener{
	override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
		if (actionId == EditorInfo.IME_ACTION_DONE){
			text.clearFocus()
		}
		// Returns false so the event stays unconsumed and the default editor handling still runs.
		return false
	}
}
