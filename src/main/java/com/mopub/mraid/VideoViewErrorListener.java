/*
 * When playback fails, shows the controller's close view so the user can leave, and marks the
 * video ended on that same controller.
 */
package com.mopub.mraid;

import android.media.MediaPlayer;
import android.view.View;

final class VideoViewErrorListener
implements MediaPlayer.OnErrorListener {
    final MraidVideoViewController controller;

    VideoViewErrorListener(MraidVideoViewController mraidVideoViewController) {
        this.controller = mraidVideoViewController;
    }

    @Override
    public final boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        this.controller.closeView.setVisibility(View.VISIBLE);
        MraidVideoViewController.markVideoEnded(this.controller);
        // Returning false leaves the error unhandled, so the player then calls its completion
        // listener, if one is set.
        return false;
    }
}
