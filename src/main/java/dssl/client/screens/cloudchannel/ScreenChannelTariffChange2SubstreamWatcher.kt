/*
 * Reports the substream bitrate to the screen's model after each text edit, but only while the
 * field has focus.
 */
package dssl.client.screens.cloudchannel

import android.text.Editable
import android.text.TextWatcher
import com.google.android.material.textfield.TextInputEditText

class ScreenChannelTariffChange2SubstreamWatcher(
	private val text : TextInputEditText,
	private val screen: ScreenChannelTariffChange2
) : TextWatcher{
	/**
	 * Only afterTextChanged does work; the other two callbacks stay empty.
	 */
	override fun beforeTextChanged(s : CharSequence?, start : Int, count: Int, after: Int) {}
	override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
	override fun afterTextChanged(s: Editable?) {
		// The focus check stops setText calls from the text observer, which only runs on unfocused
		// fields, from being echoed back to the model.
		if (text.isFocused){
			screen.model.substreamBitrateChanged(bitrate = with(screen) { text.getBitrate() })
		}
	}
}
