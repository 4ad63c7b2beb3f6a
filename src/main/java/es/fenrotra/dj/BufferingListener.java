/*
 * Stores each buffering percentage the player reports on the owning MyVideoView, where
 * getBufferPercentage returns it while a player exists.
 */
package es.fenrotra.dj;

import android.media.MediaPlayer;

final class BufferingListener implements MediaPlayer.OnBufferingUpdateListener {
    BufferingListener(MyVideoView myvideoview) {
        videoView = myvideoview;
    }

    final MyVideoView videoView;

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        videoView.bufferPercent = percent;
    }
}
