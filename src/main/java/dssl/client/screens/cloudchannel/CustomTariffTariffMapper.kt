/*
 * Unwraps a CustomTariff item back to the Tariff it holds, the reverse of the wrapping in
 * CustomTariffItemsMapper.
 */
package dssl.client.screens.cloudchannel

import androidx.arch.core.util.Function
import dssl.client.screens.cloud.Tariff

class CustomTariffTariffMapper :
    Function<ChannelTariffChangeViewModel.CustomTariffItem.CustomTariff, Tariff> {
    override fun apply(item: ChannelTariffChangeViewModel.CustomTariffItem.CustomTariff) =
        item.tariff
}
