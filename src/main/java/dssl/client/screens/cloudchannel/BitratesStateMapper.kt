/*
 * Maps a bitrate set and a service type, passed as a two-item list, to the bitrates state.
 */
package dssl.client.screens.cloudchannel

import dssl.client.screens.cloud.ServiceType

class BitratesStateMapper : (List<Any?>) -> ChannelTariffChangeViewModel.BitratesState {
    override fun invoke(params: List<Any?>): ChannelTariffChangeViewModel.BitratesState {
        require(params.size == 2) { "List of size 2 expected but got ${params.size}" }
        val bitrates = params[0] as Set<Float>
        val serviceType = params[1] as ServiceType

        // Only PermanentRecordEconomic yields Economic, which drops the set; any other service
        // type wraps the bitrates in Normal.
        return if (serviceType != ServiceType.PermanentRecordEconomic)
            ChannelTariffChangeViewModel.BitratesState.Normal(bitrates)
        else
            ChannelTariffChangeViewModel.BitratesState.Economic
    }
}
