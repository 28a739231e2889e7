/*
 * Writes each observed substream value into the text field as a whole number, unless the field is
 * being edited.
 */
package dssl.client.screens.cloudchannel

import androidx.lifecycle.Observer
import com.google.android.material.textfield.TextInputEditText

class ScreenChannelTariffChange2SubstreamTextObserver<T>(
	val text : TextInputEditText
) : Observer<T> {
	override fun onChanged(value : T) {
		// Any Number is accepted; toInt truncates, so 2.9 becomes 2.
		val safeValue = (value as Number).toInt()

		// Skipping a focused field avoids overwriting what the user is typing.
		if (!text.isFocused) {
			text.setText(safeValue.toString())
		}
	}
}
