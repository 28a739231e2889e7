// Stand-in for Fabric Crashlytics NDK (com.crashlytics.android.ndk), a retired native crash-reporting kit: does nothing.
package com.crashlytics.android.ndk;

import io.fabric.sdk.android.Kit;

public class CrashlyticsNdk extends Kit {
}
