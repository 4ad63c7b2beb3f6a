// Stand-in for the ad SDK's connection helper (com.mopub.common.MoPubHttpUrlConnection).
package com.mopub.common;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public final class MoPubHttpUrlConnection {
    private MoPubHttpUrlConnection() {
    }

    /** Opens an HTTP connection to the URL. */
    public static HttpURLConnection getHttpUrlConnection(String url) throws IOException {
        return (HttpURLConnection) new URL(url).openConnection();
    }
}
