// Stand-in for the Fabric SDK entry point, which no package registry serves.
// with() takes the kits and starts nothing.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    /**
     * Fabric's own with() takes Kit arguments and returns the Fabric instance; this one takes any
     * Object and returns nothing.
     */
    public static void with(Context context, Object... kits) {
    }
}
