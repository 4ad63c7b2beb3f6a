/*
 * Tests CustomVideoView, the first deck's video view, against Robolectric's shadow media player
 * and FakeSurfaceHolder. A clip's player is created only once both the URI and a surface exist. A
 * start and seek asked for earlier are applied when preparation ends, and destroying the surface
 * releases the player. The view also measures itself to the video's aspect ratio and passes player
 * errors to its error listener.
 */
package es.fenrotra.dj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.View.MeasureSpec;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** The video view engine of a deck. */
@RunWith(RobolectricTestRunner.class)
public class VideoEngineTest {
    static final String CLIP = "/sdcard/Movies/one.mp4";
    CustomVideoView view;
    FakeSurfaceHolder holder;

    @Before
    public void setUp() {
        // Registers a 60-second clip that takes 500 ms to prepare; the first test idles exactly
        // that long.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(CLIP), new ShadowMediaPlayer.MediaInfo(60000, 500));
        view = Robolectric.buildActivity(MainActivity.class).setup().get().videoView1;
        // No real surface is ever created, so the tests fire the holder's callbacks themselves
        // through surfaceCreated below.
        holder = shadowOf(view).getFakeSurfaceHolder();
    }

    void surfaceCreated() {
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
    }

    @Test
    public void opensOnceUriAndSurfaceExistAndAnEarlyStartAndSeekHappenWhenPrepared() {
        view.setVideoUri(Uri.parse(CLIP));
        view.seekTo(3000);
        view.start();
        // Without a surface, no player exists yet.
        assertNull(view.mediaPlayer);
        surfaceCreated();
        assertFalse(view.isPlaying());
        // The duration stays -1 until preparation finishes.
        assertEquals(-1, view.getDuration());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(view.isPlaying());
        assertEquals(60000, view.getDuration());
        // The earlier seek to 3000 ms took effect, within 100 ms.
        assertEquals(3000, view.getCurrentPosition(), 100);

        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceDestroyed(holder);
        }
        // Losing the surface releases the player and drops the reference to it.
        assertNull(view.mediaPlayer);
    }

    @Test
    public void keepsTheVideosAspectRatio() {
        view.setVideoUri(Uri.parse(CLIP));
        surfaceCreated();
        // Sets the shadow's video size fields by reflection so the player reports 1920 by 1080.
        ReflectionHelpers.setField(shadowOf(view.mediaPlayer), "videoWidth", 1920);
        ReflectionHelpers.setField(shadowOf(view.mediaPlayer), "videoHeight", 1080);
        view.sizeChangedListener.onVideoSizeChanged(view.mediaPlayer, 1920, 1080);
        int exactly1000 = MeasureSpec.makeMeasureSpec(1000, MeasureSpec.EXACTLY);
        view.measure(exactly1000, exactly1000);
        assertEquals(1000, view.getMeasuredWidth());
        // The width stays at the exact 1000 and the height follows the ratio: 1000 × 1080 / 1920 =
        // 562.5, which integer arithmetic cuts to 562.
        assertEquals(562, view.getMeasuredHeight());
    }

    @Test
    public void errorsReachTheErrorListener() {
        int[] heard = {0};
        view.setOnErrorListener((player, what, extra) -> {
            heard[0] = what;
            return true;
        });
        view.setVideoUri(Uri.parse(CLIP));
        surfaceCreated();
        shadowOf(view.mediaPlayer).invokeErrorListener(100, 0);
        assertEquals(100, heard[0]);
        // The error also moves the view into its error state.
        assertEquals(MyVideoView.STATE_ERROR, view.currentState);
    }
}
