/*
 * Maps a channel to its hardware archive flag, typed as Any.
 */
package dssl.client.screens.cloudchannel

import androidx.arch.core.util.Function
import dssl.client.restful.Channel

class HaveHardwareArchiveMapper : Function<Channel, Any> {
    override fun apply(channel: Channel) = channel.have_hardware_archive
}
