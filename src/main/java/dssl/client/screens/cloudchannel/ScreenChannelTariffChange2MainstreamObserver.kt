/*
 * Hands each observed value to the decimation interval adapter as a list of Long.
 */
package dssl.client.screens.cloudchannel

import androidx.lifecycle.Observer

class ScreenChannelTariffChange2MainstreamObserver<T>(
	val adapter: DecimationIntervalAdapter
) : Observer<T> {
	@Suppress("UNCHECKED_CAST")
	override fun onChanged(value: T) {
		// The unchecked cast assumes the observed data always holds List<Long>.
		adapter.submitData(value as List<Long>)
	}
}
