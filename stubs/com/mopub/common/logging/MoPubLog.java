// Stand-in for the ad SDK's logger (com.mopub.common.logging.MoPubLog).
package com.mopub.common.logging;

import android.util.Log;

public final class MoPubLog {
    private MoPubLog() {
    }

    public static void d(String message) {
        Log.d("MoPub", message);
    }
}
