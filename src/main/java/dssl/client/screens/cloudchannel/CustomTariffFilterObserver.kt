/*
 * Forwards only CustomTariff items to the mediator; null, ComposeTariff or any other value is
 * ignored and leaves the result unchanged.
 */
package dssl.client.screens.cloudchannel

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer

class CustomTariffFilterObserver(
    private val result: MediatorLiveData<Any>,
) : Observer<Any> {
    override fun onChanged(value: Any?) {
        if (value is ChannelTariffChangeViewModel.CustomTariffItem.CustomTariff) {
            result.value = value
        }
    }
}
