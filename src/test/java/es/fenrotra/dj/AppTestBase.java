/*
 * Shared Robolectric setup for the app's tests: a media content provider answering queries from
 * fixed paths, media info for the files that should play, a running MainActivity whose video views
 * have their surfaces created by hand, and helpers for permission, deck taps, touches and idling.
 * JUnit runs startApp before any subclass @Before method, so subclasses can load decks in their
 * own setup. SONG2 appears in audio query results but is given no media info.
 */
package es.fenrotra.dj;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder;
import org.robolectric.shadows.util.DataSource;

/** Plays the host's part: the media store, the media files, surfaces, touches. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    static final String SONG1 = "/sdcard/Music/one.mp3";
    static final String SONG2 = "/sdcard/Music/two.mp3";
    static final String CLIP1 = "/sdcard/Movies/one.mp4";
    static final String CLIP2 = "/sdcard/Movies/two.mp4";
    /**
     * Item positions chosen in the picker dialog by load.
     */
    static final int SONG_INDEX = 0, BAD_SONG_INDEX = 1, CLIP_INDEX = 2;

    /** The device's media store: two songs and two videos, more once added; it keeps the cursors it serves. */
    public static class MediaProvider extends ContentProvider {
        /**
         * Mutable so a test can add clips; the audio list is fixed.
         */
        final List<String> clips = new ArrayList<>(Arrays.asList(CLIP1, CLIP2));
        /**
         * Every cursor handed out is kept, so tests can reach it after the app has used it.
         */
        final List<Cursor> served = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Rows are filled by position as id, artist, title, path, file name and duration, so
            // the projection must have exactly six columns or addRow rejects the row.
            MatrixCursor cursor = new MatrixCursor(projection);
            // Any URI whose path contains "audio" gets the two songs; every other URI gets the
            // clips list.
            boolean audio = uri.getPath().contains("audio");
            String[] paths = audio ? new String[] {SONG1, SONG2} : clips.toArray(new String[0]);
            for (int i = 0; i < paths.length; i++) {
                // The file name is the text after the last slash, e.g. "one.mp3" for SONG1; each
                // row lasts 60000 ms.
                cursor.addRow(new Object[] {i, "artist", "title", paths[i], paths[i].substring(paths[i].lastIndexOf('/') + 1), 60000});
            }
            served.add(cursor);
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    MediaProvider media;
    ActivityController<MainActivity> controller;
    MainActivity activity;

    @Before
    public void startApp() {
        // Creates the provider and registers it under the "media" authority, so the app's queries
        // reach it.
        media = Robolectric.setupContentProvider(MediaProvider.class, "media");
        for (String path : new String[] {SONG1, CLIP1, CLIP2}) {
            // Each of these paths gets a 60000 ms duration and no preparation delay; SONG2 and any
            // added clip get none.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(60000, 0));
        }
        // setup takes the activity through create, start, resume and visible.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        for (CustomVideoView view : new CustomVideoView[] {activity.videoView1, activity.videoView2,
                activity.videoView3, activity.videoView4, activity.videoView5, activity.videoView6,
                activity.playingVideo1, activity.playingVideo2, activity.playingVideo3, activity.playingVideo4}) {
            // Calls each registered callback's surfaceCreated directly with the fake holder.
            FakeSurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
            for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
                callback.surfaceCreated(holder);
            }
        }
    }

    void grantStorage() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** Taps a deck; with storage access granted the picker opens. */
    AlertDialog tapDeck(int deckId) {
        // Idles so work posted by the click has run before the newest dialog is read.
        activity.findViewById(deckId).performClick();
        idle();
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Loads the media at index into a deck; idling delivers the player's MEDIA_PREPARED. */
    void load(int deckId, int index) {
        grantStorage();
        shadowOf(tapDeck(deckId)).clickOnItem(index);
        idle();
    }

    /** A touch from (200, 200) that is released dx and dy away. */
    static void touch(View view, float dx, float dy) {
        long now = SystemClock.uptimeMillis();
        // Both events share one down time and the up comes 100 ms later; dx -150 and dy 0 release
        // at (50, 200).
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 200, 200, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 200 + dx, 200 + dy, 0);
        // dispatchTouchEvent runs the view's handlers synchronously; anything they post waits for
        // idle.
        view.dispatchTouchEvent(down);
        view.dispatchTouchEvent(up);
    }

    static void idle() {
        // Runs the main-looper tasks already due without moving the clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
