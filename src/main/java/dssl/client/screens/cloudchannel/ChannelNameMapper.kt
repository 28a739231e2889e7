/*
 * Maps a channel to its name, typed as Any.
 */
package dssl.client.screens.cloudchannel

import androidx.arch.core.util.Function
import dssl.client.restful.Channel

class ChannelNameMapper : Function<Channel, Any> {
    override fun apply(channel: Channel) = channel.name
}
