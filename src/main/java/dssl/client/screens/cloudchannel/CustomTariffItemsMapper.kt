/*
 * Wraps each tariff as a CustomTariff item and appends one ComposeTariff entry only when the list
 * is non-empty, so two tariffs give three items and an empty list stays empty.
 */
package dssl.client.screens.cloudchannel

import androidx.arch.core.util.Function
import dssl.client.screens.cloud.Tariff

class CustomTariffItemsMapper :
    Function<List<Tariff>, List<ChannelTariffChangeViewModel.CustomTariffItem>> {
    override fun apply(tariffs: List<Tariff>): List<ChannelTariffChangeViewModel.CustomTariffItem> =
        tariffs.map { ChannelTariffChangeViewModel.CustomTariffItem.CustomTariff(it) }.let {
            if (it.isNotEmpty()) it + ChannelTariffChangeViewModel.CustomTariffItem.ComposeTariff else it
        }
}
