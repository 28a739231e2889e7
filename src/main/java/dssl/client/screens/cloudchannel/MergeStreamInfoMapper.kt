/*
 * Collects a channel's main bitrate, main stream frame interval and sub bitrate into a
 * MergeStreamInfo, passed in that constructor order.
 */
package dssl.client.screens.cloudchannel

import androidx.arch.core.util.Function
import dssl.client.restful.Channel

class MergeStreamInfoMapper : Function<Channel, ChannelTariffChangeViewModel.MergeStreamInfo> {
    override fun apply(channel: Channel): ChannelTariffChangeViewModel.MergeStreamInfo =
        ChannelTariffChangeViewModel.MergeStreamInfo(
            channel.main_bitrate_kb,
            channel.mainstreamFrameInterval,
            channel.sub_bitrate_kb
        )
}
