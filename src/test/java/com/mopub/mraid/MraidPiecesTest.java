/*
 * Exercises the mraid helpers under Robolectric by driving each one directly and asserting what it
 * leaves behind. DownloadPictureTask runs against a local socket server and a registered media
 * provider, with files on disk and a scan request as evidence. BridgeWebViewClient is checked
 * through its bridge and the log, VideoViewErrorListener through a close view and controller flag,
 * and LayoutWaiter with views in a real activity. The picture saves run in order against one
 * server thread, which is then closed to make the last save fail to connect.
 */
package com.mopub.mraid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import es.fenrotra.dj.AppTestBase;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** The ad SDK pieces in com.mopub.mraid. */
@RunWith(RobolectricTestRunner.class)
public class MraidPiecesTest {

    /** The system's media store, which the media scanner asks to scan a file. */
    public static class ScanProvider extends AppTestBase.MediaProvider {
        /**
         * Static so the test can await it without a reference to the provider instance; one count
         * is enough since only the first request is awaited.
         */
        static final CountDownLatch scanned = new CountDownLatch(1);
        static String method;

        /**
         * Records the method name for the assertion later and releases the latch; any call counts,
         * not just a scan.
         */
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            ScanProvider.method = method;
            scanned.countDown();
            return new Bundle();
        }
    }

    /** Saves the picture at url and answers "success" or "failure". */
    static String save(String url) throws Exception {
        // A one-element array lets the anonymous listener write the outcome back; it stays null if
        // neither callback runs.
        String[] outcome = {null};
        DownloadPictureTask task = new DownloadPictureTask(RuntimeEnvironment.getApplication(), new DownloadPictureListener() {
            @Override
            public void onSuccess() {
                outcome[0] = "success";
            }

            @Override
            public void onFailure() {
                outcome[0] = "failure";
            }
        });
        // get only waits for the background result; the listener is called from onPostExecute on
        // the main thread, which the idle below drains.
        task.execute(new String[] {url}).get(10, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        return outcome[0];
    }

    /** A small picture server: /img/NAME has no Location header, /moved names dog.png, /up names "..". */
    static void serve(ServerSocket server, byte[] image) {
        // Serves one connection at a time; once the test closes the socket, accept throws and the
        // catch returns.
        while (!server.isClosed()) {
            try (Socket socket = server.accept()) {
                BufferedReader request = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                // The request line is method, path and version separated by spaces; the path
                // chooses the response.
                String path = request.readLine().split(" ")[1];
                // Reads up to the blank line ending the request headers before replying.
                while (!request.readLine().isEmpty()) {
                    // the request's headers
                }
                // /up sends a non-image type, so no extension is added, and a Location ending in
                // "..", which becomes the file name ".." that the folder check refuses. Other
                // paths get image/png with a charset parameter, so the split on ';' is exercised.
                String headers = path.equals("/up") ? "Content-Type: text/plain\r\nLocation: /pics/..\r\n"
                        : "Content-Type: image/png; charset=x\r\n" + (path.equals("/moved") ? "Location: /pics/dog.png\r\n" : "");
                OutputStream out = socket.getOutputStream();
                // Content-Length and Connection: close let the client read exactly the body and
                // then see the stream end.
                out.write(("HTTP/1.1 200 OK\r\n" + headers + "Content-Length: " + image.length + "\r\nConnection: close\r\n\r\n").getBytes("US-ASCII"));
                out.write(image);
            } catch (IOException closed) {
                return;
            }
        }
    }

    @Test
    public void picturesAreSavedIntoPicturesAndScannedAndNamesOutsideAreRefused() throws Exception {
        // Registers ScanProvider under the "media" authority, where the scan started by the task
        // arrives.
        Robolectric.setupContentProvider(ScanProvider.class, "media");
        byte[] image = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        // Port 0 asks the system for a free port; 50 is the accept backlog, and binding is to
        // loopback only.
        ServerSocket server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Thread serving = new Thread(() -> serve(server, image));
        serving.start();
        String base = "http://127.0.0.1:" + server.getLocalPort();
        File pictures = new File(Environment.getExternalStorageDirectory(), "Pictures");
        try {
            // The path "/img/cat" has no extension; the image/png type adds ".png", giving
            // cat.png.
            assertEquals("success", save(base + "/img/cat"));
            assertTrue(Arrays.equals(image, Files.readAllBytes(new File(pictures, "cat.png").toPath())));
            // The scan runs after save returns, so the test waits on the latch instead of checking
            // right away.
            assertTrue(ScanProvider.scanned.await(10, TimeUnit.SECONDS));
            assertEquals("scan_file", ScanProvider.method);

            // The Location header replaces the requested path as the name source, and since
            // dog.png already ends in ".png" nothing is appended.
            assertEquals("success", save(base + "/moved"));
            assertTrue(new File(pictures, "dog.png").isFile());

            // The name ".." resolves to the parent of Pictures, so the canonical-path check
            // returns false.
            assertEquals("failure", save(base + "/up"));
        } finally {
            server.close();
            serving.join();
        }
        // With the server closed the connection fails, savePicture catches the exception, and the
        // listener hears failure.
        assertEquals("failure", save(base + "/img/gone"));
    }

    @Test
    public void webViewClientLetsTheBridgeClaimUrlsAndHearFinishedPages() {
        WebView webView = new WebView(RuntimeEnvironment.getApplication());
        MraidBridge bridge = new MraidBridge();
        // Answers pass straight through from the bridge's handlesUrl, so these asserts check which
        // URLs the bridge claims.
        BridgeWebViewClient client = new BridgeWebViewClient(bridge);
        assertTrue(client.shouldOverrideUrlLoading(webView, "mraid://close"));
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://example.com/"));
        client.onReceivedError(webView, -2, "host lookup", "https://example.com/");
        assertTrue(ShadowLog.getLogsForTag("MoPub").get(0).msg.contains("host lookup"));
        // Checked false first so the change below can only come from onPageFinished.
        assertFalse(bridge.pageLoaded);
        client.onPageFinished(webView, "https://example.com/");
        assertTrue(bridge.pageLoaded);
    }

    @Test
    public void videoErrorShowsTheCloseViewAndTellsTheController() {
        View close = new View(RuntimeEnvironment.getApplication());
        close.setVisibility(View.GONE);
        MraidVideoViewController controller = new MraidVideoViewController(close);
        // A null player is accepted because the listener never uses that argument.
        assertFalse(new VideoViewErrorListener(controller).onError(null, 1, 0));
        assertEquals(View.VISIBLE, close.getVisibility());
        assertTrue(controller.ended);
    }

    @Test
    public void waiterRunsOnceWhenEveryViewIsLaidOutUnlessCancelled() {
        // Only created, so the activity is not yet visible and its views have no size.
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).create();
        FrameLayout root = new FrameLayout(screen.get());
        View[] views = {new View(screen.get()), new View(screen.get())};
        root.addView(views[0], 10, 10);
        root.addView(views[1], 20, 20);
        screen.get().setContentView(root);
        Handler handler = new Handler(Looper.getMainLooper());
        int[] runs = {0, 0};
        // Both waiters share one handler and view array; the second is cancelled before its posted
        // check can run.
        new LayoutWaiter(handler, views).start(() -> runs[0]++);
        LayoutWaiter cancelled = new LayoutWaiter(handler, views);
        cancelled.start(() -> runs[1]++);
        cancelled.cancel();
        // The first waiter's check runs here, but zero-size views only get pre-draw listeners, so
        // nothing counts down yet.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, runs[0]);

        // Becoming visible lays out and draws both views, firing their listeners; the invalidate
        // asks for another draw, and the count must still be one because each listener removed
        // itself.
        screen.start().resume().visible();
        shadowOf(Looper.getMainLooper()).idle();
        views[0].invalidate();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, runs[0]);
        assertEquals(0, runs[1]);
    }
}
