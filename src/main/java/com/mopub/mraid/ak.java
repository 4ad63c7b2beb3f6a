package com.mopub.mraid;

import android.media.MediaPlayer;

final class ak
implements MediaPlayer.OnErrorListener {
    final MraidVideoViewController a;

    ak(MraidVideoViewController mraidVideoViewController) {
        this.a = mraidVideoViewController;
    }

    @Override
    public final boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        // Returning false marks the error as unhandled, so MediaPlayer also calls the completion
        // listener.
        this.a.b.setVisibility(0);
        MraidVideoViewController.access$5600(this.a);
        return false;
    }
}
