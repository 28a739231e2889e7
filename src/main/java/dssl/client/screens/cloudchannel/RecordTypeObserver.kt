/*
 * Forwards each available record-type set to the mediator and keeps the view model's record-type
 * selection within it.
 */
package dssl.client.screens.cloudchannel

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer

import dssl.client.screens.cloud.ServiceType

class RecordTypeObserver(
    private val result: MediatorLiveData<Any>,
    private val viewModel: ChannelTariffChangeViewModel
) : Observer<Any> {
    override fun onChanged(value: Any?) {
        result.value = value
        value as Set<ServiceType>
        val selectedValue =  viewModel._selectedRecordType.value
        if (selectedValue != null) {
            // A selection outside the set becomes the set's first element; empty sets and null
            // selections change nothing.
            if (value.isNotEmpty() && value.contains(selectedValue).not()) {
                viewModel.recordTypeSelected(value.first())
            }
        }
    }
}
