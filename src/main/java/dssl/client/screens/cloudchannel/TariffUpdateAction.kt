/*
 * Chooses the update action from the channel's tariff and the tariff being edited.
 */
package dssl.client.screens.cloudchannel

import dssl.client.screens.cloud.Tariff

class TariffUpdateAction : (List<Any?>) -> ChannelTariffChangeViewModel.UpdateTariffActions {
    override fun invoke(args: List<Any?>): ChannelTariffChangeViewModel.UpdateTariffActions {
        require(args.size == 2) { "List of size 2 expected but got ${args.size}" }
        // A null channel tariff fails this cast.
        val channelTariff = args[0] as Tariff
        val editingTariff = args[1] as Tariff?

        return when {
            // A null editing tariff gives ADD, one equal to the channel tariff gives REMOVE, and
            // anything else gives CHANGE.
            editingTariff == null -> ChannelTariffChangeViewModel.UpdateTariffActions.ADD
            editingTariff == channelTariff -> ChannelTariffChangeViewModel.UpdateTariffActions.REMOVE
            else -> ChannelTariffChangeViewModel.UpdateTariffActions.CHANGE
        }
    }
}
