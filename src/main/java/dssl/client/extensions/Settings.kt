/*
 * Turns channel events into a Flow: the channel returned by getChannel, if there is one, is
 * emitted first, then a ChannelEventsHandler subscribed to that channel's subscription pushes
 * further updates until the collector cancels.
 */
package dssl.client.extensions

import dssl.client.events.EnumerateChannels
import dssl.client.events.SubscriptionWindow
import dssl.client.restful.Channel
import dssl.client.restful.ChannelId
import dssl.client.restful.Settings
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow

fun Settings.getChannelUpdates(channelId: ChannelId): Flow<Channel> = channelFlow<Channel> {
    getChannel(channelId)?.let {
        send(it)
    }
    val handler = ChannelEventsHandler(channelId, this)
    val params = EnumerateChannels.Params().apply {
        this.channelId = channelId
        allowFromDisabledServers = true
        allowFromOfflineServers = true
    }
    // The enumeration parameters allow channels from disabled and offline servers.
    SubscriptionWindow.getChannelSubscription(channelId).enumerateWithParams(params).subscribe(handler)
    // awaitClose keeps the flow open after subscribing; on cancellation the same handler is
    // removed from the same channel subscription.
    awaitClose {
        SubscriptionWindow.getChannelSubscription(channelId).unsubscribe(handler)
    }
}
