/*
 * Maps a tariff update type (add, change or remove) to a LiveData that sends one cloud request and
 * emits Started, then Failed or Completed. Each apply call starts a new liveData block that reads
 * the tariff, channel and merge stream info from the view model. It then builds a single Device
 * with a single service and calls the matching API method. Only on success does it reset merged
 * channels on removal, log the event, refresh the balance, emit Completed and update the channel
 * service.
 */
package dssl.client.screens.cloudchannel

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData

import dssl.client.extensions.updateChannelService
import dssl.client.network.TrassirApi
import dssl.client.restful.Server
import dssl.client.screens.cloud.Device
import dssl.client.screens.cloud.TariffRemoveRequest
import dssl.client.screens.cloud.TrassirResponse

import java.util.concurrent.CancellationException

import timber.log.Timber

internal class UpdateTariffSwitch(private val model: ChannelTariffChangeViewModel) : Function<ChannelTariffChangeViewModel.UpdateTariffType, LiveData<ChannelTariffChangeViewModel.UpdateTariffState>> {
    override fun apply(type: ChannelTariffChangeViewModel.UpdateTariffType): LiveData<ChannelTariffChangeViewModel.UpdateTariffState> = liveData {
        // Removal acts on the tariff the channel has now, while add and change act on the tariff
        // the user selected.
        val tariff =
            checkNotNull(if (type != ChannelTariffChangeViewModel.UpdateTariffType.REMOVE) model.selectedTariff.value else model.currentTariff.value)
            { "Couldn't update empty tariff" }
        val channel =
            checkNotNull(model.channel.value) { "Couldn't update tariff without channel" }
        // Merge stream info is required only for merged channels and is null for all others.
        val mergeStreamInfo =
            if (model.channelId.isMerged) checkNotNull(model.selectedMergeStreamInfo.value) { "Couldn't update tariff without merge stream info" } else null

        // The precondition checks above run before Started, so missing state throws out of the
        // block and emits nothing.
        emit(ChannelTariffChangeViewModel.UpdateTariffState.Started(type))

        try {
            val camera = model.cloud
                .getCameraByDeviceGuid(model.channelId.deviceGuidInternal)
            val cloudApi = TrassirApi.getCloudApi(model.getNode(camera))
            val serverId = model.channelId.serverId
            val services = listOf(with(model) { tariff.toService(channel.serviceId, mergeStreamInfo) })
            val devices = listOf(Device(serverId, services))

            val response = when (type) {
                ChannelTariffChangeViewModel.UpdateTariffType.ADD -> cloudApi.addTariff(model.getSid(camera), devices)
                ChannelTariffChangeViewModel.UpdateTariffType.CHANGE -> cloudApi.changeTariff(model.getSid(camera), devices)
                ChannelTariffChangeViewModel.UpdateTariffType.REMOVE -> cloudApi.removeTariff(model.getSid(camera), TariffRemoveRequest(devices, ChannelTariffChangeViewModel.DEFAULT_REMOVE_REASON, ChannelTariffChangeViewModel.DEFAULT_REMOVE_DETAILS))
            }

            // An error response is turned into an exception so it takes the same Failed path as a
            // network error.
            if (response is TrassirResponse.Error) {
                throw IllegalStateException(response.description.toString())
            }
        } catch (e: Exception) {
            // Cancellation is rethrown so that cancelling the liveData block is not reported as a
            // failed update.
            if (e is CancellationException)
                throw e
            Timber.i(e, "Failed to change tariff")
            emit(ChannelTariffChangeViewModel.UpdateTariffState.Failed(type, e))
            // Returning here skips every post-success step below.
            return@liveData
        }

        // After a merged channel's tariff is removed, that device's stored server channels are
        // reset to an empty set.
        if (model.channelId.isMerged && type == ChannelTariffChangeViewModel.UpdateTariffType.REMOVE) {
            model.settings.setServerChannels(model.channelId.deviceGuidInternal, Server.Channels())
        }

        model.logUpdateTariffEvent(type)

        model.refreshBalance()
        // Completed is emitted before the channel service update, so observers see success before
        // that call runs.
        emit(ChannelTariffChangeViewModel.UpdateTariffState.Completed(type))

        model.cloud.updateChannelService(model.channelId)
    }
}
