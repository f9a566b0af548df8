// Stand-in for io.fabric.sdk.android.Kit (Fabric SDK, not served here): a kit Fabric.Builder accepts; it does nothing.
package io.fabric.sdk.android;

public abstract class Kit {
}
