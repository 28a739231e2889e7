package dssl.client.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The device's network state: the type of the active network (ConnectivityManager.TYPE_*), or
 * NONE when there is none.
 */
public class NetworkAvailability {
    public static final int NONE = -1;

    private static final NetworkAvailability current = new NetworkAvailability();

    private volatile int type = NONE;

    public static NetworkAvailability getCurrent() {
        return current;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public boolean isAvailable() {
        return type != NONE;
    }

    /**
     * Updates the state on CONNECTIVITY_CHANGE; reads the state itself, so the intent may be null.
     */
    public static class Receiver extends BroadcastReceiver {
        /**
         * The kind of watching a screen asks for: ScreenAirLink sets 1 while it is shown and 7
         * when it leaves.
         */
        private volatile int type = 7;

        public void setType(int type) {
            this.type = type;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            final ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            final NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
            current.setType(info != null && info.isConnected() ? info.getType() : NONE);
        }
    }
}
