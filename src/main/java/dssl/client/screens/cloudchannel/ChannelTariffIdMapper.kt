/*
 * Maps a channel to its tariff id, typed as Any like the other channel mappers.
 */
package dssl.client.screens.cloudchannel

import androidx.arch.core.util.Function
import dssl.client.restful.Channel

class ChannelTariffIdMapper : Function<Channel, Any> {
    override fun apply(channel: Channel) = channel.tariffId
}
