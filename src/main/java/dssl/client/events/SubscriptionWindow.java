/*
 * Routes events to one OttoBus per subscription index, kept in a map keyed by that index. The
 * static helpers reach the instance through the app component and build the Subscription
 * descriptors for each event family. subscribe, unsubscribe and send run inline when called off
 * the UI thread; on the UI thread they are queued as background requests whose handler does the
 * work. The first subscriber for an index creates its bus and registers the subscription's
 * producer on it. The bus is removed once its subscription count drops to zero, and send drops
 * every event while suspended, which is the starting state.
 */
package dssl.client.events;

import dssl.client.MainActivity;
import dssl.client.TrassirApp;
import dssl.client.eventbus.OttoBus;
import dssl.client.network.Connection;
import dssl.client.network.Response;
import dssl.client.network.handlers.ShadowResponseHandler;
import dssl.client.network.request.Request;
import dssl.client.restful.Cloud;
import dssl.client.restful.Settings;

import java.util.HashMap;

import javax.inject.Inject;
import javax.inject.Singleton;

import timber.log.Timber;

/**
 * Subscription service provider
 */

@Singleton

public class SubscriptionWindow

{
    /**
     * The static entry points below act on the instance the app component provides, not on any
     * particular object, so every caller shares one map of buses.
     */
    private static SubscriptionWindow getSubscriptions() { return TrassirApp.getInstance().appComponent.getSubscriptionWindow(); }
    private static Settings getSettings() { return TrassirApp.getInstance().appComponent.getSettings(); }
    private static Cloud getCloud() { return TrassirApp.getInstance().appComponent.getCloud(); }

    //-----------------------------------------------------------------------------
    // Construction Methods
    @Inject
    public SubscriptionWindow()
    {

        // The field initializer sets the map to null and this constructor then replaces it, so the
        // map exists before any subscribe or send synchronizes on it.
        eventbus = new HashMap<String, OttoBus>();
    }

    //-----------------------------------------------------------------------------
    // Static Methods
    public static void subscribeToEvents(Object subscriber, Subscription subscription) {
        getSubscriptions().subscribe(subscriber, subscription);
    }

    public static void unsubscribeFromEvents(Object subscriber, Subscription subscription) {
        getSubscriptions().unsubscribe(subscriber, subscription);
    }

    /**
     * Posts the same event to the root-index bus and then, when there is a child index, to the
     * child-index bus as well, so subscribers on both indexes receive it.
     */
    public static void sendEvent(Object event, Subscription subscription, Object tag) {
        sendEvent(event, subscription.getEnumerateParams(), subscription.rootIndex(), tag);
        if (subscription.childIndex() != null) {
            sendEvent(event, subscription.getEnumerateParams(), subscription.childIndex(), tag);
        }
    }

    public static void sendEvent(Object event, Object enumerateParams, String index, Object tag) {
        getSubscriptions().send(event, enumerateParams, index, tag);
    }

    /**
     * Uses the settings channelsProducer as the producer and passes param through to the
     * Subscription unchanged; the no-argument overload passes null.
     */
    public static Subscription getChannelSubscription(Object param) {
        return new Subscription(getSettings().channelsProducer, "ChannelEvents", param);
    }

    public static Subscription getChannelSubscription() {
        return getChannelSubscription(null);
    }

    /**
     * There is no producer here, so a bus created for this index holds only subscribers.
     */
    public static Subscription getChannelsScannerSubscription() {
        return new Subscription(null, "ChannelsScannerEvents", null);
    }

    public static Subscription getRegistratorSubscription(Object param) {
        return new Subscription(getSettings().registratorsProducer, "RegistratorEvents", param);
    }

    public static Subscription getRegistratorSubscription() {
        return getRegistratorSubscription(null);
    }

    @Deprecated
    public static Subscription getConnectivitySubscription() {
        return new Subscription(null, "ConnectivityEvents", null);
    }

    /**
     * Uses the two-argument constructor, so no param is given, unlike the channel and registrator
     * helpers.
     */
    public static Subscription getDiscoverySubscription() {
        return new Subscription(MainActivity.discovery, "DiscoveryEvents");
    }

    public static Subscription getCloudSubscription() {
        return new Subscription(getCloud(), "CloudEvents");
    }

    public static Subscription getCloudCameraSubscription() {
        return new Subscription(getSettings().registratorsProducer, "CloudCameraEvents");
    }

    /**
     * key - subscription index, value - OttoBus. Subscribe, unsubscribe and send run on several
     * threads, so the map is read and changed only while holding it.
     */
    public HashMap<String, OttoBus> eventbus = null;
    /**
     * Starts as true, so send drops every event until resume is called; subscribe and unsubscribe
     * ignore this flag.
     */
    private boolean suspended = true;

    /**
     * Only gates send: existing buses and their registrations stay in place while suspended.
     */
    public void suspend() {
        if(suspended){
            return;
        }
        suspended = true;
    }

    public void resume() {
        if(!suspended){
            return;
        }
        suspended = false;
    }

    /// update subscription index when position need update
    public void updateSubscriptionIndex(String sourceIndex, String targetIndex)
    {
        // Moves the bus under the map lock so a concurrent send or subscribe never interleaves
        // with the move; if targetIndex already had a bus, put replaces it and that bus drops out
        // of the map.
        synchronized (eventbus) {
            OttoBus bus = eventbus.remove(sourceIndex);
            if (bus != null) {
                eventbus.put(targetIndex, bus);
            }
        }
    }

    ///
    public void send(Object event, Object params, String index, Object tag)
    {
        // The check comes before any handler is built, so a suspended window does no work for the
        // event.
        if (suspended) {
            return;
        }
        SendEventInBackground handle = new SendEventInBackground();
        handle.event = event;
        handle.params = params;
        handle.index = index;
        handle.tag = tag;

        // Off the UI thread the handler runs at once with a null response; on the UI thread it is
        // queued on "SendEventsQueue" so the post leaves the UI thread.
        if (!MainActivity.isMainThread()) {
            handle.process(null); // execute on current thread if it is not UI thread
        }
        else {
            Request request = Connection.makeBackgroundRequest("SendEvents");
            request.setQueueName("SendEventsQueue");
            request.addHandler(handle);
            request.execute();
        }
    }
/// process event in background

    private class SendEventInBackground extends ShadowResponseHandler
    {
        private String index;
        private Object event;
        private Object params;
        private Object tag;
        public void process(Response response)
        {
            OttoBus bus;
            // Only the lookup holds the map lock; the post runs outside it, so subscriber
            // callbacks do not block subscribe, unsubscribe or other sends.
            synchronized (eventbus) {
                bus = eventbus.get(index);
            }
            // No bus means nothing has subscribed to this index, and the event is dropped.
            if (bus != null) {
                bus.post(event, params, tag);
            }
        }
    }

    /// subscribe events in background thread
    public void subscribe(Object subscriber, Subscription subscription)
    {
        SubscribeToEventsInBackground handle = new SubscribeToEventsInBackground();
        handle.subscriber = subscriber;
        handle.si = subscription;

        // Same inline-or-queued choice as send; subscribe uses the "ProduceEventsQueue" name that
        // unsubscribe also uses.
        if (!MainActivity.isMainThread()) {
            handle.process(null); // execute on current thread if it is not UI thread
        }
        else {
            Request request = Connection.makeBackgroundRequest("ProduceEvents");
            request.setQueueName("ProduceEventsQueue");
            request.addHandler(handle);
            request.execute();
        }
    }

/// register for bus events in background

    private class SubscribeToEventsInBackground extends ShadowResponseHandler
    {
        @SuppressWarnings("TryCatchCanBeTryWithResources")
        public void process(Response response)
        {
            try {
                Object subscriber;
                Subscription si;

                String index = null;
                Object producer = null;

                subscriber = this.subscriber;
                si = this.si;
                // The child index takes precedence over the root index; unsubscribe uses the same
                // rule, so both resolve to the same bus for a given Subscription.
                if (si.childIndex() == null) {
                    index = si.rootIndex();
                } else {
                    index = si.childIndex();
                }
                /**
                 use event bus as  MAP
                 getEventBus / create new
                 registry producer + subscriber
                 registry  subscriber
                 check appropriate event bus
                 **/
                synchronized (eventbus) {
                    OttoBus bus = eventbus.get(index);
                    if (bus == null) {
                        bus = new OttoBus(index);
                        eventbus.put(index, bus);
                        Timber.d("[OttoBus \"" + index + "\"]" ,"register bus for " + subscriber.getClass().getSimpleName() + "." + subscriber.hashCode());
                        // new bus: register producer
                        producer = si.getProducer();
                        // The producer is registered only when the bus is created, so later
                        // subscribers on the same index do not register it again, and it is
                        // skipped when the subscriber is itself the producer.
                        if (producer != null && producer != subscriber) {
                            bus.register(producer, index);
                        }
                    }
                    // The subscriber is registered with the enumerate params, or with the child
                    // object when those are null.
                    bus.register(subscriber, si.getEnumerateParams() != null ? si.getEnumerateParams() : si.getChildObject());
                    Timber.d("[OttoBus \"" + index + "\"]", "bus subscription counter " + bus.subscriptionsCount() + " subscriber " + subscriber.getClass().getSimpleName());
                }
            }
            catch (Exception ex) {
                // Any exception, including from a null subscription or subscriber, is printed and
                // swallowed, so the caller is never told that the subscribe failed.
                ex.printStackTrace();
            }
        }

        private Object subscriber;
        private Subscription si;
    }

    /// unsubscribe events in background thread
    public void unsubscribe(Object subscriber, Subscription subscription)
    {
        UnsubscribeFromEventsInBackground handle = new UnsubscribeFromEventsInBackground();
        handle.subscriber = subscriber;
        handle.si = subscription;

        if (!MainActivity.isMainThread()) {
            handle.process(null); // execute on current thread if it is not UI thread
        }
        else {
            Request request = Connection.makeBackgroundRequest("ProduceEvents");
            request.setQueueName("ProduceEventsQueue");
            request.addHandler(handle);
            request.execute();
        }
    }

    /// unregister for bus events
    private class UnsubscribeFromEventsInBackground extends ShadowResponseHandler
    {
        @SuppressWarnings("TryCatchCanBeTryWithResources")
        public void process(Response response)
        {
            try {

                Object subscriber;
                Subscription si;
                subscriber = this.subscriber;
                si = this.si;

                String index = null;
                if (si.childIndex() == null) {
                    index = si.rootIndex();
                } else {
                    index = si.childIndex();
                }

                synchronized (eventbus) {
                    OttoBus bus;
                    bus = eventbus.get(index);

                    // A null subscriber or an index with no bus leaves the map unchanged.
                    if (bus != null && subscriber != null) {
                        bus.unregister(subscriber);
                        Timber.d("[OttoBus \"" + index + "\"]", "bus subscription counter " + bus.subscriptionsCount() + " subscriber " + subscriber.getClass().getSimpleName());
                        // Removing the emptied bus means the next subscribe on this index builds a
                        // new bus and registers the producer again.
                        if (bus.subscriptionsCount() == 0) {
                            Timber.d("[OttoBus \"" + index + "\"]", "unregister bus for " + subscriber.getClass().getSimpleName() + "." + subscriber.hashCode());
                            eventbus.remove(index);
                        }
                    }
                }
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        private Subscription si;
        private Object subscriber;
    }
}
