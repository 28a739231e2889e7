/*
 * Passes each available-bitrate set on to the mediator and keeps the view model's bitrate
 * selection within that set.
 */
package dssl.client.screens.cloudchannel

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer

class BitrateObserver(
    private val result: MediatorLiveData<Any>,
    private val viewModel: ChannelTariffChangeViewModel
) : Observer<Any> {
    override fun onChanged(value: Any?) {
        result.value = value
        value as Set<Float>
        val selectedValue = viewModel._selectedBitrate.value
        if (selectedValue != null) {
            // A selection outside the set becomes the set's last element in iteration order; empty
            // sets and null selections change nothing.
            if (value.isNotEmpty() && value.contains(selectedValue).not()) {
                viewModel.bitrateSelected(value.last())
            }
        }
    }
}
