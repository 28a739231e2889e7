package dssl.client.screens.cloudchannel

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer

class CustomTariffFilterObserver(
    private val result: MediatorLiveData<Any>,
) : Observer<Any> {
    override fun onChanged(o: Any?) {
        // Only CustomTariff items reach result; ComposeTariff and other values are dropped.
        if (o is ChannelTariffChangeViewModel.CustomTariffItem.CustomTariff) {
            result.value = o
        }
    }
}
