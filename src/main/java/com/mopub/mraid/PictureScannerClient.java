package com.mopub.mraid;

import android.media.MediaScannerConnection;
import android.net.Uri;

/**
 * Has the media scanner index one saved file, then lets the connection go.
 */
final class PictureScannerClient implements MediaScannerConnection.MediaScannerConnectionClient {
    private final String path;
    MediaScannerConnection connection;

    PictureScannerClient(String path) {
        this.path = path;
    }

    @Override
    public final void onMediaScannerConnected() {
        this.connection.scanFile(this.path, null);
    }

    @Override
    public final void onScanCompleted(String path, Uri uri) {
        this.connection.disconnect();
    }
}
