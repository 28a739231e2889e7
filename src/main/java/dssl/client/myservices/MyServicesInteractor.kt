/*
 * Builds the list of paid cloud camera services for the output and relays cloud events to it.
 * getCloudCameraServices pairs each paid channel with its device's connection state and a tariff
 * looked up by id, then hands the whole list to the output at once. Tariffs come from a shared
 * cache that getTariffs refreshes asynchronously. subscribeOnCloudEvents registers this object for
 * cloud and channel events, so each non-null channel update rebuilds the list until
 * unsubscribeFromCloudEvents is called.
 */
package dssl.client.myservices

import android.util.LongSparseArray

import dssl.client.TrassirApp
import dssl.client.eventbus.Subscribe
import dssl.client.events.CloudShutdownEvent
import dssl.client.events.EnumerateChannels
import dssl.client.events.SessionAvailableEvent
import dssl.client.events.SubscriptionWindow
import dssl.client.extensions.getPaidCameras
import dssl.client.models.CloudCurrencies
import dssl.client.models.CloudTariffs
import dssl.client.myservices.entity.ServiceEntity
import dssl.client.restful.Channel
import dssl.client.restful.Cloud
import dssl.client.restful.DeviceHealth
import dssl.client.screens.cloud.Tariff

import java.lang.ref.WeakReference

class MyServicesInteractor(owner: MyServicesContracts.IInteractorOutput) : MyServicesContracts.IInteractor {

    /**
     * Held weakly so the interactor does not keep its output alive; each callback goes through
     * get() and does nothing once the output has been collected.
     */
    private val weakOutput = WeakReference(owner)

    private val cloud: Cloud
    /**
     * Built on each access from the tariffs cached at that moment, so tariffs fetched later
     * through getTariffs reach it. If none are cached, the map is empty.
     */
    private val tariffMap: LongSparseArray<Tariff>
        get() {
            val tm = LongSparseArray<Tariff>()

            val existingTariffs = CloudTariffs.getTariffs()
            if (existingTariffs != null) {
                for (tariff in existingTariffs) {
                    tm.append(tariff.id, tariff)
                }
            }

            return tm
        }

    init {
        cloud = TrassirApp.instance.appComponent.getCloud()
    }

    override fun getCloudCameraServices() {
        val paidCameras = cloud.getPaidCameras()

        val services = ArrayList<ServiceEntity>()
        // Read once into a local, because the property builds a fresh map on every access; all
        // channels are then matched against the same snapshot.
        val tariffMap = tariffMap

        for ((cameraInfo, channels) in paidCameras) {
            val health = cameraInfo.health
            // A device with no health report counts as not alive, since a null state never equals
            // CONNECTED.
            val isAlive = health?.health_connection_state === DeviceHealth.HealthConnectionState.CONNECTED

            for (channel in channels) {
                // Yields null for a tariff id not in the cache; the entity then gets zero archive
                // depth and zero price.
                val tariff = tariffMap.get(channel.tariffId)
                services.add(toServiceEntity(channel, isAlive, tariff))
            }
        }

        weakOutput.get()?.servicesFetched(services)
    }

    override fun getUserCurrencySymbol(): String {
        val currCode: String = cloud.userCurrency
        // Falls back to the raw currency code when no symbol is known for it.
        return CloudCurrencies.getCurrencySymbol(currCode) ?: currCode
    }

    override fun areTariffsAvailable(): Boolean {
        return CloudTariffs.areTariffsAvailable()
    }

    override fun getTariffs() {
        cloud.getTariffs(Runnable {
            weakOutput.get()?.tariffsFetched()
        }, Runnable {
            weakOutput.get()?.tariffsFailedToFetch()
        })
    }

    override fun subscribeOnCloudEvents() {
        SubscriptionWindow.getCloudSubscription().subscribe(this)

        // Channels from disabled servers are left out of the enumeration.
        SubscriptionWindow.getChannelSubscription().enumerateWithParams(EnumerateChannels.Params().apply {
            this.allowFromDisabledServers = false
        }).subscribe(this)
    }

    override fun unsubscribeFromCloudEvents() {
        SubscriptionWindow.getCloudSubscription().unsubscribe(this)
        SubscriptionWindow.getChannelSubscription().unsubscribe(this)
    }

    @Subscribe
    fun cloudSessionAvailable(event: SessionAvailableEvent) {
        weakOutput.get()?.onCloudAvailable()
    }

    @Subscribe(tagged = Subscribe.Tags.Finish)
    fun onCloudShutdown(event: CloudShutdownEvent) {
        weakOutput.get()?.onCloudShutdown()
    }

    @Subscribe(tagged = Subscribe.Tags.Update)
    fun onChannelUpdate(channel: Channel?) {
        // Any non-null update rebuilds and resends the full list rather than changing one entry.
        if (channel != null) {
            getCloudCameraServices()
        }
    }

    private fun toServiceEntity(channel: Channel, isAlive: Boolean, tariff: Tariff?): ServiceEntity {
        return ServiceEntity.constructService(channel, isAlive, tariff)
    }
}
