package dssl.client.util;

import dssl.client.MainActivity;

import timber.log.Timber;

/**
 * Instance wrappers around the app-wide logging, main thread and string lookups.
 */
public class BasicDoorway {
    public void logDebug(String tag, String message) {
        Timber.tag(tag).d(message);
    }

    public void runOnMainThread(Runnable runnable) {
        MainActivity.runOnMainThread(runnable);
    }

    public String getContextString(int resId) {
        return MainActivity.context.getString(resId);
    }
}
