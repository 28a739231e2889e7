/*
 * As a process lifecycle observer, it runs a chain of requests on its own queue between ON_START
 * and ON_STOP. Each handler checks the injected cloud and calls enable() if the cloud is enabled
 * but not online. It then queues the next request PERIOD_MS (60 s) later. The chain ends at the
 * first handler that finds started cleared.
 */
package dssl.client.services;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import dssl.client.network.Connection;
import dssl.client.network.Response;
import dssl.client.network.handlers.BaseResponseHandler;
import dssl.client.network.request.Request;
import dssl.client.restful.Cloud;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * While the app is in the foreground (process lifecycle), checks the cloud every PERIOD_MS and
 * connects it again when it is enabled but has gone offline.
 */
@Singleton
public class CloudPeriodicalScaner implements LifecycleObserver {
    static final long PERIOD_MS = 60_000;

    private final Cloud cloud;
    private volatile boolean started;

    @Inject
    public CloudPeriodicalScaner(Cloud cloud) {
        this.cloud = cloud;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void start() {
        // The flag keeps a repeated ON_START from beginning another chain while one is running.
        if (!started) {
            started = true;
            schedule(0);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void stop() {
        // Only clears the flag; the request already queued still runs, and its handler returns
        // without rescheduling.
        started = false;
    }

    private void schedule(long delay) {
        final Request request = Connection.makeBackgroundRequest("CloudPeriodicalScan");
        request.setQueueName("CloudPeriodicalScanQueue");
        request.setStartDelay(delay);
        request.addHandler(new BaseResponseHandler() {
            @Override
            public void process(Response response) {
                if (!started) {
                    return;
                }
                if (cloud.enable && !cloud.isOnline()) {
                    cloud.enable();
                }
                schedule(PERIOD_MS);
            }
        });
        request.execute();
    }
}
