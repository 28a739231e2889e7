package dssl.client.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

/**
 * The bus of one subscription index (see events.SubscriptionWindow). A posted event goes to every
 * registered object's {@link Subscribe} methods whose single parameter accepts it and whose tag
 * is the post's tag (an untagged method takes every post). {@link UiThread} methods run on
 * the main looper, the others on the posting thread.
 */
public class OttoBus {

    private final String name;
    private final Set<Object> subscribers = Collections.newSetFromMap(new IdentityHashMap<>());

    public OttoBus(String name) {
        this.name = name;
    }

    /**
     * ctx is the registration context (enumerate params, child object, or the index for the
     * producer); delivery does not depend on it.
     */
    public void register(Object subscriber, Object ctx) {
        final List<Object> producers;
        synchronized (this) {
            producers = new ArrayList<>(subscribers);
            subscribers.add(subscriber);
        }
        // The new subscriber gets the current state its bus's producers give, once its registering call has
        // returned (a subscriber may register before it is ready to handle the state)
        for (Object producer : producers) {
            for (Method produce : producer.getClass().getMethods()) {
                if (produce.isAnnotationPresent(Produce.class)) {
                    Object event = invoke(producer, produce, null);
                    Subscribe.Tags tag = produce.getAnnotation(Produce.class).tagged();
                    if (event != null) new Handler(Looper.getMainLooper()).post(() -> postTo(subscriber, event, tag));
                }
            }
        }
    }

    public synchronized void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    public synchronized int subscriptionsCount() {
        return subscribers.size();
    }

    /**
     * The event's type and the tag choose the methods; params (the sender's enumerate params) do
     * not.
     */
    public void post(Object event, Object params, Object tag) {
        final List<Object> targets;
        synchronized (this) {
            targets = new ArrayList<>(subscribers);
        }
        for (Object subscriber : targets) {
            postTo(subscriber, event, tag);
        }
    }

    private void postTo(Object subscriber, Object event, Object tag) {
        for (Method method : subscriber.getClass().getMethods()) {
            if (accepts(method, event, tag)) {
                deliver(subscriber, method, event);
            }
        }
    }

    private static boolean accepts(Method method, Object event, Object tag) {
        final Subscribe subscribe = method.getAnnotation(Subscribe.class);
        if (subscribe == null || method.getParameterTypes().length != 1
                || !method.getParameterTypes()[0].isInstance(event)) {
            return false;
        }
        return subscribe.tagged() == Subscribe.Tags.Any || subscribe.tagged() == tag;
    }

    private void deliver(final Object subscriber, final Method method, final Object event) {
        if (method.isAnnotationPresent(UiThread.class) && Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(() -> invoke(subscriber, method, event));
        } else {
            invoke(subscriber, method, event);
        }
    }

    private Object invoke(Object subscriber, Method method, Object event) {
        try {
            // Subscribers may be non-public classes (e.g. Kotlin private handlers)
            method.setAccessible(true);
            return event == null ? method.invoke(subscriber) : method.invoke(subscriber, event);
        } catch (IllegalAccessException | InvocationTargetException e) {
            throw new RuntimeException("[OttoBus \"" + name + "\"] delivery to " + method + " failed", e);
        }
    }
}
