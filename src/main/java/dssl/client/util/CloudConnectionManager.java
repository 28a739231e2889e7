package dssl.client.util;

import android.content.Context;

import dssl.client.data.ServerRepository;
import dssl.client.restful.Cloud;
import dssl.client.restful.DeviceFactory;

/**
 * Keeps the cloud connected while the app is in the foreground: start() connects the enabled
 * cloud again if it went offline, finish() marks the app gone.
 */
public class CloudConnectionManager {
    private final Context context;
    private final ServerRepository serverRepository;
    private final Cloud cloud;
    private final DeviceFactory deviceFactory;
    private boolean started;

    public CloudConnectionManager(Context context, ServerRepository serverRepository, Cloud cloud, DeviceFactory deviceFactory) {
        this.context = context;
        this.serverRepository = serverRepository;
        this.cloud = cloud;
        this.deviceFactory = deviceFactory;
    }

    public synchronized void start() {
        if (started) {
            return;
        }
        started = true;
        if (cloud.enable && !cloud.isOnline()) {
            cloud.enable();
        }
    }

    public synchronized void finish() {
        started = false;
    }
}
