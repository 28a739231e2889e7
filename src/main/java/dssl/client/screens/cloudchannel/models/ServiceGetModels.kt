/*
 * Builds Services queries for one channel: one for a plain cloud channel and one that also
 * requests the stream settings. Both use the same server and channel filter.
 */
package dssl.client.screens.cloudchannel.models

import dssl.client.cloud.get.Field
import dssl.client.cloud.get.Query
import dssl.client.cloud.get.and
import dssl.client.cloud.get.eq
import dssl.client.cloud.get.categories.Services
import dssl.client.restful.ChannelId

/**
 * These five fields line up with the values that MergeChannelService overrides from
 * ChannelService.
 */
private val cloudChannelServiceQueryFields = listOf(
    Services.id,
    Services.tariffId,
    Services.tariffName,
    Services.isActive,
    Services.status
)

/**
 * Matches services whose device guid equals the channel's server id and whose resource guid equals
 * its channel.
 */
fun CloudChannelServiceQuery(channelId: ChannelId) =
    Services.select(cloudChannelServiceQueryFields)
        .where(
            Services.deviceGuid.eq(channelId.serverId)
                .and(Services.resourceGuid)
                .eq(channelId.channel)
        )

/**
 * The same five fields, plus the three stream settings that MergeChannelService decodes.
 */
private val mergeChannelServiceQueryFields = listOf(
    Services.id,
    Services.tariffId,
    Services.tariffName,
    Services.isActive,
    Services.status,
    Services.mainstreamBitrate,
    Services.mainstreamFrameIntervalMillis,
    Services.substreamBitrate
)

/**
 * The filter is the same as in CloudChannelServiceQuery; only the selected fields differ.
 */
fun MergeChannelServiceQuery(channelId: ChannelId) =
    Services.select(mergeChannelServiceQueryFields)
        .where(
            Services.deviceGuid.eq(channelId.serverId)
                .and(Services.resourceGuid)
                .eq(channelId.channel)
        )
