/*
 * Forwards the option-choices map to the mediator and, when the view model's hasChoice is false
 * for the Merge set, passes that set's single value to mergeOptionChanged.
 */
package dssl.client.screens.cloudchannel

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer

class MergeOptionObserver(
    private val result: MediatorLiveData<Any>,
    private val viewModel: ChannelTariffChangeViewModel
) : Observer<Any> {
    override fun onChanged(value: Any?) {
        result.value = value
        value as Map<ChannelTariffChangeViewModel.Option, Set<Boolean>>
        // getValue throws NoSuchElementException if the map has no Merge entry.
        val mergeChoice = value.getValue(ChannelTariffChangeViewModel.Option.Merge)
        if (!with(viewModel) { mergeChoice.hasChoice() }) {
            viewModel.mergeOptionChanged(mergeChoice.single())
        }
    }
}
