/*
 * Drives the main activity through deck taps, the storage permission, the file picker and media
 * playback, then checks the resulting views, dialogs and players. Each test uses the activity and
 * the media field inherited from AppTestBase, along with its helpers for tapping a deck, loading a
 * picked row, swiping and running the main looper. Picker rows come from that media list, so row
 * counts and the SONG_INDEX, CLIP_INDEX and BAD_SONG_INDEX positions depend on what it holds.
 */
package es.fenrotra.dj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.TextView;

import java.io.IOException;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** A tapped deck lists the device's media and plays the one picked. */
public class DeckLoadTest extends AppTestBase {

    @Test
    public void pickedSongAndVideoPlayOnTheirDecks() {
        // Storage access is granted first; without it a deck tap only asks for permission and no
        // picker appears, as the third test checks.
        grantStorage();
        AlertDialog picker = tapDeck(R.id.cd1);
        assertEquals("Choose your file", shadowOf(picker).getTitle().toString());
        // Four rows here. The second test adds one clip and expects five, which shows the list is
        // read afresh on each tap.
        assertEquals(4, picker.getListView().getAdapter().getCount());
        assertEquals("one.mp3", picker.getListView().getAdapter().getItem(SONG_INDEX).toString());
        assertEquals("one.mp4", picker.getListView().getAdapter().getItem(CLIP_INDEX).toString());
        TextView row = (TextView) picker.getListView().getAdapter().getView(SONG_INDEX, null, picker.getListView());
        // Index 0 of getCompoundDrawables is the start (left) drawable, so a song row carries the
        // small music icon beside its name.
        assertEquals(R.drawable.music_icon_mini, shadowOf(row.getCompoundDrawables()[0]).getCreatedFromResId());

        shadowOf(picker).clickOnItem(SONG_INDEX);
        // Playback starts through the main looper, so the looper is run before the deck is
        // checked.
        idle();
        assertEquals(View.VISIBLE, activity.musicView1.getVisibility());
        assertTrue(activity.musicView1.isPlaying());
        // The deck's player starts with its left channel at zero volume.
        assertEquals(0f, shadowOf(activity.musicView1.player).getLeftVolume(), 0f);
        // Firing completion by hand stands for the song ending, and the deck must still be playing
        // afterwards.
        shadowOf(activity.musicView1.player).invokeCompletionListener();
        assertTrue("loops", activity.musicView1.isPlaying());

        load(R.id.cd2, CLIP_INDEX);
        assertEquals(View.VISIBLE, activity.videoView2.getVisibility());
        // 0xFF000000 is opaque black, so the deck's frame turns black behind a playing video.
        assertEquals(0xFF000000, ((ColorDrawable) ((View) activity.videoView2.getParent()).getBackground()).getColor());
        assertTrue(activity.videoView2.isPlaying());
    }

    @Test
    public void aDeckEmptiedAndTappedAgainListsTheMediaAfreshAndReleasesItsOldPlayer() {
        load(R.id.cd1, SONG_INDEX);
        MediaPlayer first = activity.musicView1.player;
        // A vertical 150-pixel swipe on the playing deck empties it before the next tap.
        touch(activity.musicView1, 0, 150);
        // Adds one more clip to the media list, so the next listing must show five rows rather
        // than four.
        media.clips.add("/sdcard/Movies/three.mp4");
        AlertDialog picker = tapDeck(R.id.cd1);
        assertEquals(5, picker.getListView().getAdapter().getCount());
        // Every cursor the media source handed out, from both listings, must be closed by the time
        // the picker shows.
        for (Cursor cursor : media.served) {
            assertTrue(cursor.isClosed());
        }
        shadowOf(picker).clickOnItem(SONG_INDEX);
        idle();
        // END is the shadow player's state after release, so the song first loaded on this deck no
        // longer holds its player.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        assertTrue(activity.musicView1.isPlaying());
    }

    @Test
    public void storageAccessIsAskedForAndADenialListsNothing() {
        // This test skips grantStorage, so the click goes to the permission request instead.
        activity.findViewById(R.id.cd1).performClick();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // The two replies below reuse request code 55 so that they match this request.
        assertEquals(55, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // -1 is PERMISSION_DENIED, and a denial still shows no picker.
        activity.onRequestPermissionsResult(55, new String[] {Manifest.permission.READ_EXTERNAL_STORAGE}, new int[] {-1});
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // 0 is PERMISSION_GRANTED, and the grant alone opens the picker without another tap.
        activity.onRequestPermissionsResult(55, new String[] {Manifest.permission.READ_EXTERNAL_STORAGE}, new int[] {0});
        assertEquals("Choose your file", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void aSongThePlayerCannotOpenIsNotSupported() {
        // BAD_SONG_INDEX points at a row the player cannot open, so an error dialog replaces
        // playback.
        load(R.id.cd1, BAD_SONG_INDEX);
        assertEquals("File not supported", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertFalse(activity.musicView1.isPlaying());
    }

    @Test
    public void aFailingVideoIsNotAvailableAndEmptiesTheDeck() {
        // Registers the first clip with a 60-second duration and a 1000 ms preparation delay, so
        // its player exists before an error is fired on it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(CLIP1), new ShadowMediaPlayer.MediaInfo(60000, 1000));
        load(R.id.cd3, CLIP_INDEX);
        // what=1 is MEDIA_ERROR_UNKNOWN. The deck responds by hiding its video and restoring the
        // cd background.
        shadowOf(activity.videoView3.mediaPlayer).invokeErrorListener(1, 0);
        assertEquals("Video not available", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertEquals(View.GONE, activity.videoView3.getVisibility());
        assertEquals(R.drawable.cd, shadowOf(((View) activity.videoView3.getParent()).getBackground()).getCreatedFromResId());

        // Opening the second clip throws here, which covers a failure at open time rather than
        // during playback; it must give the same dialog and empty deck.
        ShadowMediaPlayer.addException(DataSource.toDataSource(CLIP2), new IOException("unreadable"));
        load(R.id.cd3, CLIP_INDEX + 1);
        assertEquals("Video not available", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertEquals(View.GONE, activity.videoView3.getVisibility());
    }
}
