/*
 * Drives a SubscriptionWindow directly. It resumes the window, subscribes Receiver objects to a
 * Subscription, sends a CloudMessageAvailableEvent to the subscription's root index with the
 * Update tag, and waits on each receiver's queue. The second test has eight threads subscribe to
 * one subscription at the same moment, twenty rounds over, and every receiver must get the event.
 */
package dssl.client.events;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.TimeUnit;

import dssl.client.eventbus.Subscribe;

import static org.junit.Assert.assertEquals;

/**
 * An event sent on the cloud subscription reaches its subscriber, as MainActivity subscribes
 * (from the main thread, so through the background queues) after resume().
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SubscriptionWindowTest {

    public static class Receiver {
        /**
         * With a capacity of 4, add throws once a receiver already holds four events.
         */
        final BlockingQueue<CloudMessageAvailableEvent> received = new ArrayBlockingQueue<>(4);

        /**
         * The tag matches the one both tests pass to send.
         */
        @Subscribe(tagged = Subscribe.Tags.Update)
        public void onCloudMessage(CloudMessageAvailableEvent event) {
            received.add(event);
        }
    }

    @Test
    public void sentEventReachesTheSubscriber() throws Exception {
        final SubscriptionWindow window = new SubscriptionWindow();
        final Subscription cloud = new Subscription(null, "CloudEvents");
        final Receiver receiver = new Receiver();
        window.resume();
        window.subscribe(receiver, cloud);
        // Polls up to 100 times 20 ms, two seconds in all, for a bus keyed by the subscription's
        // name. The event is sent only once that bus exists or the wait runs out.
        for (int i = 0; i < 100 && !window.eventbus.containsKey("CloudEvents"); i++) {
            Thread.sleep(20);
        }

        final CloudMessageAvailableEvent event = new CloudMessageAvailableEvent("maintenance", false);
        window.send(event, null, cloud.rootIndex(), Subscribe.Tags.Update);

        assertEquals(event, receiver.received.poll(2, TimeUnit.SECONDS));
    }

    @Test
    public void subscribersOfOneIndexSubscribingAtOnceFromSeveralThreadsAllGetTheEvent() throws Exception {
        final SubscriptionWindow window = new SubscriptionWindow();
        window.resume();
        for (int round = 0; round < 20; round++) {
            // A fresh name each round keeps earlier rounds' receivers off this subscription.
            final Subscription subscription = new Subscription(null, "CloudEvents" + round);
            final List<Receiver> receivers = new ArrayList<>();
            final List<Thread> threads = new ArrayList<>();
            // All eight threads wait at the barrier and then subscribe together, so their
            // subscriptions race on the same index.
            final CyclicBarrier start = new CyclicBarrier(8);
            for (int i = 0; i < 8; i++) {
                final Receiver receiver = new Receiver();
                receivers.add(receiver);
                threads.add(new Thread(() -> {
                    try {
                        start.await();
                    } catch (Exception e) {
                        throw new AssertionError(e);
                    }
                    window.subscribe(receiver, subscription); // off the main thread: on this thread
                }));
            }
            threads.forEach(Thread::start);
            // Joining every thread before sending ensures each subscribe call has returned.
            for (Thread thread : threads) thread.join();

            final CloudMessageAvailableEvent event = new CloudMessageAvailableEvent("maintenance", false);
            window.send(event, null, subscription.rootIndex(), Subscribe.Tags.Update);
            for (Receiver receiver : receivers) assertEquals(event, receiver.received.poll(2, TimeUnit.SECONDS));
        }
    }
}
