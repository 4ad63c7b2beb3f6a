/*
 * Extends MyVideoView with the source URI and mute flag that MainActivity sets when a video is
 * picked, plus a player, a volume and a controller that is both stored and registered as the media
 * controller.
 */
package es.fenrotra.dj;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;

public class CustomVideoView
        extends MyVideoView {
    Uri sourceUri;
    MediaPlayer player;
    boolean muted = false;
    float volume = 0.75F;
    int sourceViewId;
    VideoController listener;

    public CustomVideoView(Context context) {
        super(context);
    }

    public CustomVideoView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
    }

    public CustomVideoView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    public final void setListener(VideoController videoController) {
        this.listener = videoController;
        super.setMediaController(videoController);
    }

    @Override
    public final float getVolume() {
        return this.volume;
    }

    @Override
    public final void setVolume(float volume) {
        // As in CustomMusicView, the requested volume is kept while muted and the player gets 0,0;
        // player must be set before this is called.
        this.volume = volume;
        if (this.muted) {
            this.player.setVolume(0.0F, 0.0F);
            return;
        }
        this.player.setVolume(volume, volume);
    }
}
