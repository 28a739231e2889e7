// Stand-in for Fabric (io.fabric.sdk.android), a retired crash-reporting service: the base of the kits Fabric.with takes.
package io.fabric.sdk.android;

public abstract class Kit {
}
