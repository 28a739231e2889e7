/*
 * When the mainstream field loses focus, reads its bitrate and reports it to the screen's model.
 */
package dssl.client.screens.cloudchannel

import android.view.View
import com.google.android.material.textfield.TextInputEditText

internal class ScreenChannelTariffChange2MainstreamFocusListener(
	private val text : TextInputEditText,
	private val screen: ScreenChannelTariffChange2
) : View.OnFocusChangeListener{
	override fun onFocusChange(v: View?, hasFocus: Boolean) {
		if (!hasFocus){
			// getBitrate is resolved in the screen's scope, so the call runs inside with(screen).
			screen.model.mainstreamBitrateChanged(bitrate = with(screen) { text.getBitrate() })
		}
	}
}
