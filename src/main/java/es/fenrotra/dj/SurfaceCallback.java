/*
 * Links MyVideoView's player to its surface. Creation stores the holder and opens the video.
 * Destruction clears the holder, hides the controller and releases the player with the target
 * state cleared. A size change records the surface size.
 */
package es.fenrotra.dj;

import android.view.SurfaceHolder;

final class SurfaceCallback implements SurfaceHolder.Callback {
    SurfaceCallback(final MyVideoView videoview) {
        this.videoView = videoview;
    }

    final MyVideoView videoView;

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format,
            int width, int height) {

        videoView.surfaceWidth = width;
        videoView.surfaceHeight = height;
        boolean isValidState = (videoView.targetState == MyVideoView.STATE_PLAYING);
        boolean hasValidSize = (videoView.videoWidth == width && videoView.videoHeight == height);

        // Counterpart of PreparedListener's size check: e.g. a 640x360 video prepared while the
        // surface is still larger starts here when the surface changes to 640x360, if start() was
        // requested.
        if (videoView.mediaPlayer != null && isValidState && hasValidSize) {
            if (videoView.seekPosition != 0) {
                videoView.seekTo(videoView.seekPosition);
            }
            videoView.start();
        }

    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        videoView.surfaceHolder = holder;
        videoView.openVideo();
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
        // after we return from this we can't use the surface any more
        videoView.surfaceHolder = null;

        // hide VideoController
        if (videoView.mediaController != null) {
            videoView.mediaController.hide();
        }

        videoView.resetPlayer(true);
    }
}
