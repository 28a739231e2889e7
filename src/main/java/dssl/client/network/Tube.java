package dssl.client.network;

import android.net.ConnectivityManager;

import dssl.client.restful.Cloud;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The video connections (tubes) to devices, direct or relayed through the cloud. Video is the
 * device's job, so no tube is opened here.
 */
@Singleton
public class Tube {
    private final Cloud cloud;
    private final ConnectivityManager connectivityManager;
    private boolean suspended;

    @Inject
    public Tube(Cloud cloud, ConnectivityManager connectivityManager) {
        this.cloud = cloud;
        this.connectivityManager = connectivityManager;
    }

    /**
     * Called when the app leaves the foreground: every open tube stops until it is opened again.
     */
    public synchronized void suspendAll() {
        suspended = true;
    }
}
