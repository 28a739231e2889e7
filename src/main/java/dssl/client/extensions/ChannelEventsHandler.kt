/*
 * Forwards channel updates for one id into a coroutine producer, offering only matching channels
 * while the producer still accepts sends.
 */
package dssl.client.extensions

import dssl.client.eventbus.Subscribe
import dssl.client.restful.Channel
import dssl.client.restful.ChannelId
import kotlinx.coroutines.channels.ProducerScope

internal class ChannelEventsHandler(
    val channelId: ChannelId,
    val producer: ProducerScope<Channel>
) {

    @Subscribe
    fun channelUpdate(channel: Channel) {
        if (channel.id == channelId && !producer.isClosedForSend) {
            // offer adds the channel only if there is room right away; otherwise this update is
            // dropped rather than suspending the subscriber.
            producer.offer(channel)
        }
    }
}
