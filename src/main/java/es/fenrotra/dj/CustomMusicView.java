/*
 * Presents a MediaPlayer through an ImageView so playback controls can drive it. Position,
 * duration and playing state come from the player held in player, while the answers for seeking,
 * buffering and pausing are fixed. The view also carries the source URI, mute flag and player that
 * MainActivity sets when a track is picked.
 */
package es.fenrotra.dj;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class CustomMusicView
        extends ImageView
        implements PlaybackControl {
    Uri sourceUri;
    MediaPlayer player;
    boolean muted = false;
    /**
     * Starts at 0.75 and holds the requested level, not what the player outputs while muted.
     */
    float volume = 0.75F;
    int sourceViewId;
    VideoController listener;

    public CustomMusicView(Context context) {
        super(context);
    }

    public CustomMusicView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
    }

    public CustomMusicView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Prints the raw action code to standard output, then leaves handling to ImageView.
        System.out.println(motionEvent.getAction());
        return super.onTouchEvent(motionEvent);
    }

    @Override
    public final void start() {
        // start, pause and seekTo use player directly, so a player must be assigned first; the
        // getters below instead fall back to 0 or false when it is null.
        this.player.start();
    }

    @Override
    public final void pause() {
        this.player.pause();
    }

    @Override
    public final int getDuration() {
        if (this.player != null) {
            return this.player.getDuration();
        }
        return 0;
    }

    @Override
    public final int getCurrentPosition() {
        if (this.player != null) {
            return this.player.getCurrentPosition();
        }
        return 0;
    }

    @Override
    public final void seekTo(int position) {
        this.player.seekTo(position);
    }

    @Override
    public final boolean isPlaying() {
        if (this.player != null) {
            return this.player.isPlaying();
        }
        return false;
    }

    @Override
    public final int getBufferPercentage() {
        // Always 0; buffering is not tracked.
        return 0;
    }

    @Override
    public final boolean canPause() {
        return true;
    }

    @Override
    public final boolean canSeekBack() {
        return true;
    }

    @Override
    public final boolean canSeekForward() {
        return true;
    }

    @Override
    public final float getVolume() {
        return this.volume;
    }

    @Override
    public final void setVolume(float volume) {
        // The requested level is stored even when muted. Example: setVolume(0.5F) while muted
        // sends 0,0 to the player, but getVolume still returns 0.5.
        this.volume = volume;
        if (this.muted) {
            this.player.setVolume(0.0F, 0.0F);
            return;
        }
        this.player.setVolume(volume, volume);
    }
}
