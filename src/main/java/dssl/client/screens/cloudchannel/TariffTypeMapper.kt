/*
 * Maps a CustomTariff wrapper to TariffType.Custom and the ComposeTariff entry to
 * TariffType.Public. The when has no else branch, so it compiles only while these are the only
 * item kinds.
 */
package dssl.client.screens.cloudchannel

import androidx.arch.core.util.Function

class TariffTypeMapper :
    Function<ChannelTariffChangeViewModel.CustomTariffItem, ChannelTariffChangeViewModel.TariffType> {
    override fun apply(item: ChannelTariffChangeViewModel.CustomTariffItem): ChannelTariffChangeViewModel.TariffType =
        when (item) {
            is ChannelTariffChangeViewModel.CustomTariffItem.CustomTariff -> ChannelTariffChangeViewModel.TariffType.Custom
            ChannelTariffChangeViewModel.CustomTariffItem.ComposeTariff -> ChannelTariffChangeViewModel.TariffType.Public
        }
}
