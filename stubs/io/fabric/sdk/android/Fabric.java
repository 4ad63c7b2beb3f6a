// Stand-in for the crash reporter's start-up (io.fabric.sdk.android.Fabric): it takes the kits and
// reports nothing anywhere.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    public static Fabric with(Context context, Object... kits) {
        return new Fabric();
    }
}
