// Stand-in for Fabric Answers (com.crashlytics.android.answers), a retired analytics kit: does nothing.
package com.crashlytics.android.answers;

import io.fabric.sdk.android.Kit;

public class Answers extends Kit {
}
