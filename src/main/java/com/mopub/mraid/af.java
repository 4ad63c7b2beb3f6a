package com.mopub.mraid;

import android.media.MediaScannerConnection;
import android.net.Uri;

/**
 * Has the media scanner index one saved file, then lets the connection go.
 */
final class af implements MediaScannerConnection.MediaScannerConnectionClient {
    private final String a;
    MediaScannerConnection c;

    af(String path, byte marker) {
        this.a = path;
    }

    @Override
    public final void onMediaScannerConnected() {
        this.c.scanFile(this.a, null);
    }

    @Override
    public final void onScanCompleted(String path, Uri uri) {
        this.c.disconnect();
    }
}
