/*
 * Checks the screen-wide actions of the main activity: the help video panel, the share sheet, the
 * back-press exit dialog with and without a ready interstitial, pausing and destroying the
 * activity, and the dialogs DialogFactory builds. Several tests press buttons whose effects reach
 * the activity through the main looper, so they call idle before asserting. The pause test first
 * moves one video and one song into playing slots, so it can check what pause does to each kind of
 * slot and what destroy releases.
 */
package es.fenrotra.dj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.VideoView;

import com.mopub.mobileads.MoPubView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;

/** Help video, share, exit, pause and destroy, dialogs. */
public class ScreenActionsTest extends AppTestBase {

    @Test
    public void helpIconPlaysTheHelpVideoAndCloseStopsIt() {
        VideoView video = activity.findViewById(R.id.help_video);
        activity.findViewById(R.id.help_icon).performClick();
        View help = activity.findViewById(R.id.help);
        assertEquals(View.VISIBLE, help.getVisibility());
        // Masks off the alpha so only the RGB part is compared, and that part must be white; the
        // alpha is checked separately.
        assertEquals(0xFFFFFF, ((ColorDrawable) help.getBackground()).getColor() & 0xFFFFFF);
        // With ints these arguments resolve to the double overload, so a delta of 1 lets the alpha
        // be anything from 119 to 121.
        assertEquals(120, help.getBackground().getAlpha(), 1);
        // START and STOP are ShadowVideoView's record of the last start or stopPlayback call.
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.close_help).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.help_icon).getVisibility());

        activity.findViewById(R.id.close_help).performClick();
        assertEquals(ShadowVideoView.STOP, shadowOf(video).getCurrentVideoState());
        assertEquals(View.GONE, help.getVisibility());
        assertEquals(View.GONE, video.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.close_help).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.help_icon).getVisibility());
    }

    @Test
    public void shareIconOpensTheShareSheet() {
        activity.findViewById(R.id.share_icon).performClick();
        // The share icon starts a chooser that wraps the actual send intent, which is then taken
        // out of EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        // The shared text must end with the app's package name.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("es.fenrotra.dj"));
    }

    /**
     * Presses back and returns the confirmation dialog after checking its title and that its
     * message is R.string.exit.
     */
    AlertDialog pressBack() {
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Exit?", shadowOf(dialog).getTitle().toString());
        assertEquals(activity.getString(R.string.exit), shadowOf(dialog).getMessage().toString());
        return dialog;
    }

    @Test
    public void backAsksFirstAndYesLeavesWhenNoInterstitialIsReady() {
        // No is the negative button. The activity stays open, and the dialog can be raised again.
        pressBack().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(activity.isFinishing());
        // With no interstitial ready, yes finishes the activity at once.
        pressBack().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void yesShowsAReadyInterstitialAndItsDismissalLeaves() {
        // Marks the interstitial ready, so yes must show it instead of finishing.
        activity.interstitial.setReadyForTest();
        pressBack().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(activity.isFinishing());
        // show() clears readiness, so a false isReady here proves the interstitial was shown.
        assertFalse("shown", activity.interstitial.isReady());
        // The dismissal callback is fired by hand, and only after it may the activity finish.
        activity.interstitial.getInterstitialAdListener().onInterstitialDismissed(activity.interstitial);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pauseReleasesVideoSlotsAndStopsMusicSlotsAndDestroyCleansUp() {
        load(R.id.cd1, CLIP_INDEX);
        // A horizontal swipe of -150 pixels moves the deck's video into the first playing slot.
        // The same swipe below moves the song into the second music slot.
        touch(activity.videoView1, -150, 0);
        load(R.id.cd2, SONG_INDEX);
        touch(activity.musicView2, -150, 0);
        idle();
        assertTrue(activity.playingVideo1.isPlaying());
        assertTrue(activity.playingMusic2.isPlaying());
        // A row that fails to open brings up the error dialog, so destroy has a showing dialog to
        // dismiss.
        load(R.id.cd3, BAD_SONG_INDEX);
        assertTrue(activity.dialog.isShowing());

        controller.pause();
        // Pause frees the video slot's player entirely but only stops the music slot's player.
        assertNull(activity.playingVideo1.mediaPlayer);
        assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(activity.playingMusic2.player).getState());
        // Destroy must dismiss the open dialog and destroy both the banner (the first child of
        // publiLayout) and the interstitial.
        controller.stop().destroy();
        assertFalse(activity.dialog.isShowing());
        assertTrue(((MoPubView) ((LinearLayout) activity.findViewById(R.id.publiLayout)).getChildAt(0)).isDestroyed());
        assertTrue(activity.interstitial.isDestroyed());
    }

    @Test
    public void dialogFactoryTitlesEachDialogAndOkCancelsIt() {
        // Index 0 is unused; ids 1 to 3 map to the titles at the same index.
        String[] titles = {null, "SDCard unavailable", "Video not available", "File not supported"};
        for (int id = 1; id <= 3; id++) {
            AlertDialog dialog = new DialogFactory().createDialog(activity, id);
            assertEquals(titles[id], shadowOf(dialog).getTitle().toString());
            boolean[] cancelled = {false};
            // OK must cancel the dialog, not merely dismiss it, so a cancel listener records the
            // call.
            dialog.setOnCancelListener(d -> cancelled[0] = true);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // The button's click handling is delivered through the main looper, so it runs before
            // the flag is read.
            idle();
            assertTrue(cancelled[0]);
            assertFalse(dialog.isShowing());
        }
    }
}
