/*
 * Moves a deck's media into a playing slot with a horizontal swipe, then checks that a tap selects
 * the slot and a vertical swipe retires it. Retiring a slot frees its player, clears its busy flag
 * and the selection, and restarts the deck the media came from. In the music case it also hides
 * the toolbar.
 */
package es.fenrotra.dj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;

/** A playing slot is selected with a tap and retired with a swipe. */
public class SlotGestureTest extends AppTestBase {

    @Test
    public void videoSlotTapSelectsItAndASwipeRetiresItAndResumesTheDeck() {
        load(R.id.cd4, CLIP_INDEX);
        // A swipe of -150 pixels sends the video to the first video slot, and idle lets it start
        // there.
        touch(activity.videoView4, -150, 0);
        idle();

        // A touch with no movement counts as a tap. The slot becomes the active one, its cell
        // turns red and the toolbar shows.
        touch(activity.playingVideo1, 0, 0);
        assertEquals(activity.playingVideo1, activity.activeVideo);
        assertEquals(R.drawable.cell_red, shadowOf(((View) activity.playingVideo1.getParent()).getBackground()).getCreatedFromResId());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.toolbar).getVisibility());

        // A 150-pixel vertical swipe retires the slot.
        touch(activity.playingVideo1, 0, 150);
        assertNull(activity.playingVideo1.mediaPlayer);
        assertEquals(View.GONE, activity.playingVideo1.getVisibility());
        assertFalse(activity.slot1Busy);
        assertNull(activity.activeVideo);
        assertTrue(activity.videoView4.isPlaying());
    }

    @Test
    public void musicSlotTapSelectsItAndASwipeRetiresItAndResumesTheDeck() {
        load(R.id.cd5, SONG_INDEX);
        // With slot 1 marked busy, the song has to go to the second slot, playingMusic2.
        activity.slot1Busy = true;
        touch(activity.musicView5, 150, 0);
        idle();
        // The deck stops while its song plays in the slot.
        assertFalse(activity.musicView5.isPlaying());

        touch(activity.playingMusic2, 0, 0);
        assertEquals(activity.playingMusic2, activity.activeMusic);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.toolbar).getVisibility());

        MediaPlayer slotPlayer = activity.playingMusic2.player;
        // Retiring releases the slot's player (END), clears only slot 2's busy flag and restarts
        // deck 5.
        touch(activity.playingMusic2, -150, 0);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(slotPlayer).getState());
        assertNull(activity.playingMusic2.player);
        assertEquals(View.GONE, activity.playingMusic2.getVisibility());
        assertFalse(activity.slot2Busy);
        assertTrue(activity.slot1Busy);
        assertTrue(activity.musicView5.isPlaying());
        assertEquals(View.GONE, activity.findViewById(R.id.toolbar).getVisibility());
    }
}
