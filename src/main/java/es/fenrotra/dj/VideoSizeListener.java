/*
 * Copies the player's video size into MyVideoView. When both sides are nonzero, it resizes the
 * surface to that size and requests a layout so onMeasure fits the view again.
 */
package es.fenrotra.dj;

import android.media.MediaPlayer;

final class VideoSizeListener implements MediaPlayer.OnVideoSizeChangedListener {
    VideoSizeListener(MyVideoView videoView) {
        this.videoView = videoView;
    }

    final MyVideoView videoView;

    @Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        videoView.videoWidth = mp.getVideoWidth();
        videoView.videoHeight = mp.getVideoHeight();
        if (videoView.videoWidth != 0 && videoView.videoHeight != 0) {
            videoView.getHolder().setFixedSize(videoView.videoWidth, videoView.videoHeight);
            videoView.requestLayout();
        }
    }
}
