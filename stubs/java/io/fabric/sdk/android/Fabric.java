// Stand-in for Fabric (io.fabric.sdk.android), a retired crash-reporting service: nothing is started or sent.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    public static void with(Context context, Kit... kits) {
    }
}
