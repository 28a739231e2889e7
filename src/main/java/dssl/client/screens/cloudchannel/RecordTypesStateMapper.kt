/*
 * Maps a record-type set and an item count to a record-types state.
 */
package dssl.client.screens.cloudchannel

import dssl.client.screens.cloud.ServiceType

class RecordTypesStateMapper : (List<Any?>) -> ChannelTariffChangeViewModel.RecordTypesState {
    override fun invoke(params: List<Any?>): ChannelTariffChangeViewModel.RecordTypesState {
        require(params.size == 2) { "List of size 2 expected but got ${params.size}" }
        val set = params[0] as Set<ServiceType>
        val items = params[1] as Int
        // A count above zero gives Normal with the set; zero or less gives Unavailable, whatever
        // the set holds.
        return if (items > 0)
            ChannelTariffChangeViewModel.RecordTypesState.Normal(set)
        else
            ChannelTariffChangeViewModel.RecordTypesState.Unavailable
    }
}
