/*
 * Forwards the merge-enabled flag to the mediator and, whenever the flag is false, also turns the
 * substream off in the view model.
 */
package dssl.client.screens.cloudchannel

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer

class MergeEnabledObserver(
    private val result: MediatorLiveData<Any>,
    private val viewModel: ChannelTariffChangeViewModel
) : Observer<Any> {

    override fun onChanged(value: Any?) {
        result.value = value
        if (!(value as Boolean)) viewModel.substreamChanged(false)
    }
}
