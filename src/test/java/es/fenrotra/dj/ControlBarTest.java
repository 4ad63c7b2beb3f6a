/*
 * Checks the control bar a selected, playing music slot shows: play and pause, the progress and
 * volume bars, fast forward, rewind and mute, the time labels, the once-per-second refresh and key
 * handling. Setup loads the first song into the first deck, swipes it left into playing slot one
 * and taps that slot, so every test begins with the slot playing and its controller showing.
 */
package es.fenrotra.dj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;

/** The control bar of a selected music slot. */
public class ControlBarTest extends AppTestBase {
    CustomMusicView slot;
    VideoController controller;

    @Before
    public void selectAPlayingSlot() {
        load(R.id.cd1, SONG_INDEX);
        // A 150-pixel leftward swipe sends the deck's song to playing slot one.
        touch(activity.musicView1, -150, 0);
        slot = activity.playingMusic1;
        idle();
        // A tap without movement selects the slot; its controller is read only afterwards.
        touch(slot, 0, 0);
        idle();
        controller = slot.listener;
    }

    int image(int id) {
        // Reports which drawable resource built the button's image, to tell play from pause.
        return shadowOf(((ImageButton) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    int backgroundOf(int id) {
        return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
    }

    String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void buttonsAndBarsPlaySeekAndMix() {
        assertTrue(controller.isShowing());
        // The total time comes from the 60000 ms media info registered for SONG1.
        assertEquals("01:00", text(R.id.time));
        activity.findViewById(R.id.pause).performClick();
        assertFalse(slot.isPlaying());
        assertEquals(R.drawable.play, image(R.id.pause));
        activity.findViewById(R.id.pause).performClick();
        assertTrue(slot.isPlaying());
        assertEquals(R.drawable.pause, image(R.id.pause));

        SeekBar progress = activity.findViewById(R.id.mediacontroller_progress);
        SeekBar.OnSeekBarChangeListener drag = shadowOf(progress).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(progress);
        // 500 tenths of a percent of 60000 ms is 30000 ms; the 100 ms delta allows for playback
        // moving on.
        drag.onProgressChanged(progress, 500, true);
        idle();
        assertEquals(30000, slot.getCurrentPosition(), 100);
        assertEquals("00:30", text(R.id.time_current));
        drag.onStopTrackingTouch(progress);
        // From 30000 the asserts expect fast forward to reach 45000 and rewind then 40000.
        activity.findViewById(R.id.ffwd).performClick();
        idle();
        assertEquals(45000, slot.getCurrentPosition(), 100);
        activity.findViewById(R.id.rew).performClick();
        idle();
        assertEquals(40000, slot.getCurrentPosition(), 100);

        SeekBar volume = activity.findViewById(R.id.volume);
        // The volume bar starts at 75, matching the 0.75 volume a slot starts with.
        assertEquals(75, volume.getProgress());
        volume.setProgress(40);
        // Bar value 40 becomes player volume 0.4.
        assertEquals(0.4f, shadowOf(slot.player).getLeftVolume(), 0.001f);
        // Mute drops the volume to 0 and swaps the icon; unmuting restores the last bar value,
        // 0.4, not the starting 0.75.
        activity.findViewById(R.id.mute).performClick();
        assertEquals(0f, shadowOf(slot.player).getLeftVolume(), 0f);
        assertEquals(R.drawable.volume_mute, backgroundOf(R.id.mute));
        activity.findViewById(R.id.mute).performClick();
        assertEquals(0.4f, shadowOf(slot.player).getLeftVolume(), 0.001f);
        assertEquals(R.drawable.volume, backgroundOf(R.id.mute));
    }

    @Test
    public void whilePlayingTheTimeRefreshesEachSecondAndDraggingHoldsIt() {
        // Two seconds of looper time let playback reach 2 s and the refresh show it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals("00:02", text(R.id.time_current));

        SeekBar progress = activity.findViewById(R.id.mediacontroller_progress);
        shadowOf(progress).getOnSeekBarChangeListener().onStartTrackingTouch(progress);
        // onStartTrackingTouch removed message 2 and showed the bar for an hour, so three more
        // seconds pass without a label update and the bar stays up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals("00:02", text(R.id.time_current));
        assertTrue(controller.isShowing());
        shadowOf(progress).getOnSeekBarChangeListener().onStopTrackingTouch(progress);
        // onStopTrackingTouch calls updateProgress at once, so the label jumps to the true 5 s
        // without idling.
        assertEquals("00:05", text(R.id.time_current));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals("00:06", text(R.id.time_current));
        // An hour or more adds an hours field: 3725000 ms is 1 h 2 min 5 s.
        assertEquals("1:02:05", controller.stringForTime(3725000));
    }

    @Test
    public void keysToggleAndMediaStopPauses() {
        // Space is sent as a down and up pair, and the pair pauses playback once.
        controller.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SPACE));
        controller.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_SPACE));
        assertFalse(slot.isPlaying());
        controller.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK));
        assertTrue(slot.isPlaying());
        // MEDIA_STOP only pauses, so a second stop leaves it paused, unlike HEADSETHOOK and
        // PLAY_PAUSE which resume here.
        controller.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_STOP));
        assertFalse(slot.isPlaying());
        controller.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_STOP));
        assertFalse(slot.isPlaying());
        controller.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE));
        assertTrue(slot.isPlaying());
    }
}
