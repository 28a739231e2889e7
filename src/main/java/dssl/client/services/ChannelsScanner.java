/*
 * Runs a chain of background requests on its own queue: start() sends the first at once, and each
 * handler queues the next one timeout ms later. pause() only suppresses the Update event while the
 * chain keeps going. stop() ends the chain at the next handler.
 */
package dssl.client.services;

import dssl.client.eventbus.Subscribe;
import dssl.client.events.SubscriptionWindow;
import dssl.client.network.Connection;
import dssl.client.network.Response;
import dssl.client.network.handlers.BaseResponseHandler;
import dssl.client.network.request.Request;

/**
 * Every timeout ms while running, tells the channel lists (ChannelsScanner subscription) to
 * refresh their channels.
 */
public class ChannelsScanner {
    private final long timeout;
    private volatile boolean running;
    /**
     * Nothing resets this flag, so a start() after stop() sends one request whose handler returns
     * at once.
     */
    private volatile boolean stopped;

    public ChannelsScanner(long timeout) {
        this.timeout = timeout;
    }

    public void start() {
        running = true;
        // Each call begins one more chain of requests, so two calls run two chains side by side.
        schedule(0);
    }

    public void pause() {
        running = false;
    }

    public void resume() {
        running = true;
    }

    public void stop() {
        running = false;
        stopped = true;
    }

    private void schedule(long delay) {
        final Request request = Connection.makeBackgroundRequest("ChannelsScan");
        request.setQueueName("ChannelsScannerQueue");
        request.setStartDelay(delay);
        request.addHandler(new BaseResponseHandler() {
            @Override
            public void process(Response response) {
                if (stopped) {
                    return;
                }
                if (running) {
                    SubscriptionWindow.sendEvent(ChannelsScanner.this, SubscriptionWindow.getChannelsScannerSubscription(), Subscribe.Tags.Update);
                }
                // Rescheduling also happens while paused, so resume() takes effect at the next
                // tick without another start().
                schedule(timeout);
            }
        });
        request.execute();
    }
}
