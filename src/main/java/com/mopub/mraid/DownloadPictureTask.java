/*
 * Saves an image from a URL into the public Pictures folder on a background thread and reports the
 * outcome to a listener on the main thread. doInBackground hands the URL array to savePicture.
 * savePicture downloads the stream, names the file from the final URI and the Content-Type header,
 * copies the bytes and starts a media scan. Its Boolean result reaches onPostExecute, which calls
 * onSuccess or onFailure.
 */
package com.mopub.mraid;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;

import com.mopub.common.MoPubHttpUrlConnection;
import com.mopub.common.Preconditions;
import com.mopub.common.util.ResponseHeader;
import com.mopub.common.util.Streams;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.util.List;
import java.util.Map;

final class DownloadPictureTask extends AsyncTask {
    private final Context context;
    private final DownloadPictureListener listener;

    @Override
    protected final Object doInBackground(Object[] params) {
        return this.savePicture((String[]) params);
    }

    @Override
    protected final void onPostExecute(Object result) {
        // A null result counts as failure, the same as false.
        Boolean success = (Boolean) result;
        if (success != null && success.booleanValue()) {
            this.listener.onSuccess();
            return;
        }
        this.listener.onFailure();
    }

    public DownloadPictureTask(Context context, DownloadPictureListener listener) {
        // Only the application context is kept, not the context passed in.
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    // Downloads the image at the first URL into the public Pictures folder and has the media scanner index it.
    private Boolean savePicture(String[] urls) {
        // Only the first URL is used; a null or empty array, or a null first entry, fails at once.
        if (urls == null || urls.length == 0 || urls[0] == null) {
            return false;
        }
        File pictureDir = new File(Environment.getExternalStorageDirectory(), "Pictures");
        pictureDir.mkdirs();
        String url = urls[0];
        URI uri = URI.create(url);
        FileOutputStream fileOutputStream = null;
        BufferedInputStream inputStream = null;
        try {
            HttpURLConnection httpURLConnection = MoPubHttpUrlConnection.getHttpUrlConnection(url);
            inputStream = new BufferedInputStream(httpURLConnection.getInputStream());
            String location = httpURLConnection.getHeaderField(ResponseHeader.LOCATION.getKey());
            // When the response carries a Location header, the file name comes from that URI
            // instead of the requested one.
            URI fileUri = TextUtils.isEmpty(location) ? uri : URI.create(location);
            String fileName = DownloadPictureTask.fileNameFor(fileUri, httpURLConnection.getHeaderFields());
            File file = new File(pictureDir, fileName);
            // Rejects any name whose canonical path does not lie inside the Pictures folder, for
            // example one that resolves to a parent directory.
            if (!file.getCanonicalPath().startsWith(pictureDir.getCanonicalPath() + File.separator)) {
                return false;
            }
            fileOutputStream = new FileOutputStream(file);
            Streams.copyContent(inputStream, fileOutputStream);
            String filePath = file.toString();
            PictureScannerClient scannerClient = new PictureScannerClient(filePath);
            MediaScannerConnection scannerConnection = new MediaScannerConnection(this.context, scannerClient);
            // The connection is stored on the client before connect(), so the client already holds
            // it when the scanner calls back.
            scannerClient.connection = scannerConnection;
            scannerConnection.connect();
            return true;
        } catch (Exception exception) {
            // Any failure while connecting, naming or copying becomes false and so reaches the
            // listener as onFailure.
            return false;
        } finally {
            Streams.closeStream(inputStream);
            Streams.closeStream(fileOutputStream);
        }
    }

    // Takes the file name from the URI path and appends the image extension from Content-Type when missing.
    private static String fileNameFor(URI uri, Map headers) {
        Preconditions.checkNotNull(uri);
        String path = uri.getPath();
        // With no path or no headers the name is null.
        if (path == null) return null;
        if (headers == null) {
            return null;
        }
        String name = new File(path).getName();
        List contentTypes = (List) headers.get("Content-Type");
        if (contentTypes == null) return name;
        if (contentTypes.isEmpty()) return name;
        if (contentTypes.get(0) == null) {
            return name;
        }
        // Only the first Content-Type value is read. Example: path /img/cat with image/png;
        // charset=x splits into image/png and charset=x; the first part gives .png, so the name
        // becomes cat.png, while a path ending in cat.png is returned as is.
        String[] parts = ((String) contentTypes.get(0)).split(";");
        int count = parts.length;
        int index = 0;
        while (index < count) {
            String part = parts[index];
            if (part.contains("image/")) {
                String extension = "." + part.split("/")[1];
                if (name.endsWith(extension)) return name;
                return name + extension;
            }
            ++index;
        }
        return name;
    }
}
