/*
 * Extension functions on Cloud that find the primary home's cloud API, call billing and tariff
 * endpoints with the current session id, and refresh a channel's service fields. getHomeApi
 * suspends until a non-empty session id arrives and primaryHome is set. The Single wrappers run it
 * inside rxSingle, so each subscription waits for it before sending its request. awaitTariffs
 * fills the CloudTariffs cache only when it is empty. updateChannelService fetches a plain or
 * merged service, copies it onto the channel and notifies that channel's subscribers.
 */
@file:UseExperimental(kotlinx.serialization.ImplicitReflectionSerializer::class)

package dssl.client.extensions

import dssl.client.billing.models.ActivatePromocodeRequest
import dssl.client.billing.models.LegalEntityInvoiceRequest
import dssl.client.billing.models.RefreshBalanceResponse
import dssl.client.cloud.CloudApi
import dssl.client.cloud.get.GetClient
import dssl.client.eventbus.Subscribe
import dssl.client.events.SubscriptionWindow
import dssl.client.models.CloudTariffs
import dssl.client.network.TrassirApi
import dssl.client.restful.Channel
import dssl.client.restful.ChannelId
import dssl.client.restful.Cloud
import dssl.client.restful.CloudCamera
import dssl.client.screens.cloud.TrassirResponse
import dssl.client.screens.cloudchannel.models.ChannelService
import dssl.client.screens.cloudchannel.models.CloudChannelService
import dssl.client.screens.cloudchannel.models.CloudChannelServiceQuery
import dssl.client.screens.cloudchannel.models.MergeChannelService
import dssl.client.screens.cloudchannel.models.MergeChannelServiceQuery

import io.reactivex.Single

import java.util.concurrent.CancellationException

import kotlinx.coroutines.delay
import kotlinx.coroutines.rx2.awaitFirst
import kotlinx.coroutines.rx2.rxSingle
import kotlinx.serialization.serializer

suspend fun Cloud.getHomeApi(): CloudApi {
    // With times at Int.MAX_VALUE the attempt check never passes, so the loop ends only on success
    // or cancellation.
    val times = Int.MAX_VALUE
    val delayMillis = 1000L
    var attempt = 0
    lateinit var home: String
    // Waits for a session id and retries after a pause until the primary home is known.
    while (true) {
        try {
            // Suspends until sidUpdates emits a non-empty id; a null primaryHome then throws
            // IllegalStateException, which the catch below turns into another attempt.
            sidUpdates.filter(String::isNotEmpty).awaitFirst()
            home = checkNotNull(primaryHome) { "Home is null" }
            break
        } catch (e: Exception) {
            // Cancellation must escape at once; retrying it would keep a cancelled coroutine
            // looping.
            if (e is CancellationException) throw e
            if (++attempt > times) throw e
            delay(delayMillis)
        }
    }
    return TrassirApi.getCloudApi(home)
}

fun Cloud.getBalance(): Single<RefreshBalanceResponse> = rxSingle {
    val api = getHomeApi()
    api.getBalance(currentSid)
}

fun Cloud.activatePromocode(body: ActivatePromocodeRequest): Single<TrassirResponse> = rxSingle {
    val api = getHomeApi()
    api.activatePromocode(currentSid, body)
}

fun Cloud.requestLegalEntityInvoice(body: LegalEntityInvoiceRequest): Single<TrassirResponse> = rxSingle {
    getHomeApi().requestLegalEntityInvoice(currentSid, body)
}

fun Cloud.getAvailableProducts(): Single<List<String>> = rxSingle {
    val api = getHomeApi()
    api.getAvailableProducts(currentSid)
}

suspend fun Cloud.awaitTariffs() {
    if (CloudTariffs.areTariffsAvailable()) return

    try {
        val tariffs = getHomeApi().getTariffs(currentSid)
        CloudTariffs.consumeTariffs(tariffs)
    } catch (ex: CancellationException) {
        // Cancellation of the calling coroutine is passed on as it is.
        throw ex
    } catch (ex: Exception) {
        // Any other failure here is rethrown as IllegalStateException with this message.
        error("Failed to fetch tariffs")
    }

    // Consuming a response can still leave the cache without tariffs, for example when the
    // response holds no usable entries; that case fails too.
    if (!CloudTariffs.areTariffsAvailable()) error("No tariffs fetched")
}

/**
 * Cameras with null or empty serverChannels are dropped, and the rest keep only channels with a
 * non-empty tariff. For example, channels A (tariff "x") and B (tariff "") give camera to [A]. A
 * camera can therefore stay in the result with an empty list.
 */
fun Cloud.getPaidCameras(): List<Pair<CloudCamera, List<Channel>>> {
    return ownedCameras.asSequence()
        .map { it to it.serverChannels }
        .filterNot { it.second.isNullOrEmpty() }
        .map { it.first to it.second.values.filter { ch -> !ch.tariff.isNullOrEmpty() } }
        .toList()
}

fun Cloud.getCloudServicesCount(): Int {
    // Sums the tariffed channels across cameras; lists of sizes 1 and 2 give 3.
    return getPaidCameras().flatMap { it.second }.size
}

suspend fun Cloud.updateChannelService(channelId: ChannelId) {
    val client = GetClient(this)
    // isMerged picks both the query type and the serializer, so the decoded service is either a
    // CloudChannelService or a MergeChannelService.
    val service: ChannelService? = if (!channelId.isMerged) {
        val query = CloudChannelServiceQuery(channelId)
        client.getOrNull(serializer<CloudChannelService>(), query)
    } else {
        val query = MergeChannelServiceQuery(channelId)
        client.getOrNull(serializer<MergeChannelService>(), query)
    }

    // If the channel is not found, the fetched service is discarded and no update is sent.
    getChannel(channelId)?.let {
        updateService(it, service)
        SubscriptionWindow.getChannelSubscription(channelId).send(it, Subscribe.Tags.Update)
    }

}

private fun updateService(channel: Channel, service: ChannelService?) {
    channel.serviceId = service?.id
    channel.tariffId = service?.tariffId ?: 0L
    channel.tariff = service?.tariffName ?: ""
    // A missing service counts as active.
    channel.isActiveService = service === null || service.isActive
    channel.serviceStatus = service?.status ?: ""
    // A null service resets the stream fields to zero, and a merged service supplies them. A plain
    // CloudChannelService leaves them unchanged.
    when (service) {
        null, is MergeChannelService -> {
            val mergeService = service as MergeChannelService?
            channel.main_bitrate_kb = mergeService?.mainstreamBitrate ?: 0
            channel.mainstreamFrameInterval = mergeService?.mainstreamFrameIntervalMillis ?: 0L
            channel.sub_bitrate_kb = mergeService?.substreamBitrate ?: 0
        }
        else -> {}
    }
}
