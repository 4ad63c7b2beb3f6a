/*
 * Drives swipes and taps on loaded decks through MainActivity and checks the outcome. A horizontal
 * swipe hands the deck's media to the first free playing slot at the deck's position and volume
 * 0.75, a vertical swipe empties the deck, and a tap selects it and shows the toolbar. Gestures go
 * through AppTestBase.touch, and idleFor advances playback so positions can be compared after a
 * handoff.
 */
package es.fenrotra.dj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Swipes and taps on a loaded deck. */
public class DeckGestureTest extends AppTestBase {

    static int background(View view) {
        // Names the drawable resource behind a background, to tell the red highlight from the
        // plain cd image.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void videoDeckSwipesIntoAFreeSlotAndAVerticalSwipeEmptiesIt() {
        load(R.id.cd1, CLIP_INDEX);
        // Five seconds of playback on the deck, which the slot must carry on from.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        touch(activity.videoView1, 150, 0);
        // Slot state and visibility change at once, but the slot only plays after idle.
        assertTrue(activity.slot1Busy);
        assertEquals(View.VISIBLE, activity.playingVideo1.getVisibility());
        assertEquals(R.id.videoView1, activity.playingVideo1.sourceViewId);
        assertFalse(activity.videoView1.isPlaying());
        idle();
        assertTrue(activity.playingVideo1.isPlaying());
        assertEquals(5000, activity.playingVideo1.getCurrentPosition(), 100);
        assertEquals(0.75f, shadowOf(activity.playingVideo1.player).getLeftVolume(), 0f);

        // A 150-pixel upward swipe empties the deck: it is hidden and its cell returns to the cd
        // background.
        touch(activity.videoView1, 0, -150);
        assertEquals(View.GONE, activity.videoView1.getVisibility());
        assertEquals(R.drawable.cd, background((View) activity.videoView1.getParent()));
    }

    @Test
    public void withFourBusySlotsASwipeChangesNothing() {
        load(R.id.cd1, CLIP_INDEX);
        // Marks all four slots busy directly, so no free slot remains and the deck keeps playing.
        activity.slot1Busy = activity.slot2Busy = activity.slot3Busy = activity.slot4Busy = true;
        touch(activity.videoView1, -150, 0);
        idle();
        assertTrue(activity.videoView1.isPlaying());
        assertEquals(View.GONE, activity.playingVideo1.getVisibility());
        assertEquals(View.GONE, activity.playingVideo4.getVisibility());
    }

    @Test
    public void tappedVideoDeckIsActiveAndASecondTapHidesTheControls() {
        load(R.id.cd1, CLIP_INDEX);
        // A 10-pixel move still counts as a tap, not a swipe.
        touch(activity.videoView1, 10, 10);
        assertEquals(activity.videoView1, activity.activeVideo);
        assertEquals(R.drawable.cell_red, background((View) activity.videoView1.getParent()));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.toolbar).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.welcome).getVisibility());

        // Tapping the active deck again clears activeVideo and hides the toolbar.
        touch(activity.videoView1, 0, 0);
        assertEquals(null, activity.activeVideo);
        assertEquals(View.GONE, activity.findViewById(R.id.toolbar).getVisibility());
    }

    @Test
    public void musicDeckTapSelectsItASwipeSendsItToASlotAndAVerticalSwipeStopsIt() {
        load(R.id.cd2, SONG_INDEX);
        touch(activity.musicView2, 0, 0);
        assertEquals(activity.musicView2, activity.activeMusic);
        assertEquals(R.drawable.cell_red, background(activity.findViewById(R.id.cd2)));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.toolbar).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        // After 3 s, a leftward swipe sends the song to slot one, which records music2 as its
        // source and resumes near 3000 ms while the deck stops playing.
        touch(activity.musicView2, -150, 0);
        idle();
        assertTrue(activity.slot1Busy);
        assertEquals(View.VISIBLE, activity.playingMusic1.getVisibility());
        assertEquals(R.id.music2, activity.playingMusic1.sourceViewId);
        assertTrue(activity.playingMusic1.isPlaying());
        assertEquals(3000, activity.playingMusic1.getCurrentPosition(), 100);
        assertEquals(0.75f, shadowOf(activity.playingMusic1.player).getLeftVolume(), 0f);
        assertFalse(activity.musicView2.isPlaying());

        // A downward swipe leaves the deck's player stopped, hides the deck, restores the cd
        // background and leaves the help view hidden.
        touch(activity.musicView2, 0, 150);
        assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(activity.musicView2.player).getState());
        assertEquals(View.GONE, activity.musicView2.getVisibility());
        assertEquals(R.drawable.cd, background(activity.findViewById(R.id.cd2)));
        assertEquals(View.GONE, activity.findViewById(R.id.help).getVisibility());
    }
}
