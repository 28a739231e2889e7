// Stand-in for Fabric Crashlytics (com.crashlytics.android), a retired crash-reporting service.
// Nothing leaves the device: keys are dropped and log lines go to the local log only.
package com.crashlytics.android;

import android.util.Log;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
    public static void setInt(String key, int value) {
    }

    public static void setString(String key, String value) {
    }

    public static void log(int priority, String tag, String message) {
        Log.println(priority, tag, message);
    }

    public static void logException(Throwable throwable) {
        Log.e("Crashlytics", "Exception", throwable);
    }
}
