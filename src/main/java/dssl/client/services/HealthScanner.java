package dssl.client.services;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

import dssl.client.MainActivity;
import dssl.client.network.Connection;
import dssl.client.network.Response;
import dssl.client.network.handlers.BaseResponseHandler;
import dssl.client.network.request.Request;
import dssl.client.notification.NotificationHelper;
import dssl.client.restful.Cloud;
import dssl.client.restful.CloudCamera;
import dssl.client.restful.DeviceHealth;

/**
 * Every timeout ms while running, looks at the health of the cloud cameras and notifies once about
 * each camera that is disconnected; the notification goes when the camera is back.
 */
public class HealthScanner {
    private final NotificationHelper notifications;
    private final Set<String> notified = new HashSet<>();
    private volatile long timeout;
    private volatile boolean paused;
    private volatile boolean stopped;
    private volatile boolean muted;
    /** Counts the interval changes; a scan loop started before the last change stops. */
    private volatile int loop;

    public HealthScanner(Context context, long timeout) {
        this.notifications = new NotificationHelper(context);
        this.timeout = timeout;
        muted = "off".equals(MainActivity.settings.app.health_notification_level);
        schedule(0);
    }

    /**
     * Removes the health notifications and shows no more (health notifications turned off).
     */
    public synchronized void clearNotifications() {
        muted = true;
        for (String key : notified) {
            notifications.cancel(key.hashCode());
        }
        notified.clear();
    }

    /**
     * Notifies again about every disconnected camera at the next scan.
     */
    public synchronized void resetNotifications() {
        muted = false;
        notified.clear();
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public void stop() {
        stopped = true;
    }

    /**
     * The new interval counts from now, not from the scan after the one already waiting.
     */
    public void setTimeout(long timeout) {
        if (timeout != this.timeout) {
            this.timeout = timeout;
            loop++;
            schedule(timeout);
        }
    }

    private synchronized void scan() {
        if (muted) {
            return;
        }
        for (CloudCamera camera : Cloud.getInstance().getOwnedCameras()) {
            final String key = camera.connectionKey();
            final boolean disconnected = camera.health != null
                    && camera.health.health_connection_state == DeviceHealth.HealthConnectionState.DISCONNECTED;
            if (disconnected && notified.add(key)) {
                notifications.showHealthNotification(key.hashCode(), camera.name);
            } else if (!disconnected && notified.remove(key)) {
                notifications.cancel(key.hashCode());
            }
        }
    }

    private void schedule(long delay) {
        final int current = loop;
        final Request request = Connection.makeBackgroundRequest("HealthScan");
        request.setQueueName("HealthScannerQueue");
        request.setStartDelay(delay);
        request.addHandler(new BaseResponseHandler() {
            @Override
            public void process(Response response) {
                if (stopped || current != loop) {
                    return;
                }
                if (!paused) {
                    scan();
                }
                schedule(timeout);
            }
        });
        request.execute();
    }
}
