// Stand-in for the ad SDK's bridge between an MRAID ad page and the app
// (com.mopub.mraid.MraidBridge): it claims mraid: command URLs and remembers a finished page.
package com.mopub.mraid;

public class MraidBridge {
    boolean pageLoaded;

    /** True when the URL is an mraid: command, which the bridge handles instead of the WebView. */
    boolean handlesUrl(String url) {
        return url != null && url.startsWith("mraid:");
    }

    static void markPageLoaded(MraidBridge bridge) {
        bridge.pageLoaded = true;
    }
}
