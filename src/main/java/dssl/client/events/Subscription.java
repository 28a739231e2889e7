package dssl.client.events;

/**
 * One subscription of SubscriptionWindow: the events named {@code name}, optionally narrowed to
 * one object (a channel id, ...). Its bus index is the name, or "name/param" when narrowed, so
 * subscribers of a narrowed subscription share a bus of their own.
 */
public class Subscription {

    private final Object producer;
    private final String name;
    private final Object param;
    private Object enumerateParams;

    public Subscription(Object producer, String name, Object param) {
        this.producer = producer;
        this.name = name;
        this.param = param;
    }

    public Subscription(Object producer, String name) {
        this(producer, name, null);
    }

    /**
     * Sets what the producer enumerates to the next subscriber (e.g. EnumerateChannels.Params).
     */
    public Subscription enumerateWithParams(Object params) {
        enumerateParams = params;
        return this;
    }

    public Object getEnumerateParams() {
        return enumerateParams;
    }

    public String rootIndex() {
        return name;
    }

    public String childIndex() {
        return param != null ? name + "/" + param : null;
    }

    public Object getProducer() {
        return producer;
    }

    public Object getChildObject() {
        return param;
    }

    public void subscribe(Object subscriber) {
        SubscriptionWindow.subscribeToEvents(subscriber, this);
    }

    public void unsubscribe(Object subscriber) {
        SubscriptionWindow.unsubscribeFromEvents(subscriber, this);
    }

    /**
     * Posts the event to this subscription's subscribers with the tag (Subscribe.Tags).
     */
    public void send(Object event, Object tag) {
        SubscriptionWindow.sendEvent(event, this, tag);
    }
}
