/*
 * Picks the update action like TariffUpdateAction, but also compares stream info, so an unchanged
 * tariff with new stream settings counts as a change.
 */
package dssl.client.screens.cloudchannel

import dssl.client.screens.cloud.Tariff

class TariffUpdateActionWithInfo : (List<Any?>) -> ChannelTariffChangeViewModel.UpdateTariffActions {
    override fun invoke(args: List<Any?>): ChannelTariffChangeViewModel.UpdateTariffActions {
        require(args.size == 4) { "List of size 4 expected but got ${args.size}" }
        val channelTariff = args[0] as Tariff
        val channelStreamInfo = args[1] as ChannelTariffChangeViewModel.MergeStreamInfo
        val editingTariff = args[2] as Tariff?
        val editingStreamInfo = args[3] as ChannelTariffChangeViewModel.MergeStreamInfo

        return when {
            editingTariff == null -> ChannelTariffChangeViewModel.UpdateTariffActions.ADD
            // REMOVE needs the editing tariff and its stream info both to equal (==) the
            // channel's; ADD is still chosen first whenever no tariff is being edited.
            editingTariff == channelTariff && editingStreamInfo == channelStreamInfo ->
                ChannelTariffChangeViewModel.UpdateTariffActions.REMOVE
            else -> ChannelTariffChangeViewModel.UpdateTariffActions.CHANGE
        }
    }
}
