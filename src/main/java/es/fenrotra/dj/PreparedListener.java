/*
 * Runs when MyVideoView's player finishes preparing. It marks the view prepared, allows pause and
 * seeking both ways, calls the user prepared listener and enables the controller. It then reads
 * the video size and applies any seek requested earlier.
 */
package es.fenrotra.dj;

import android.media.MediaPlayer;

final class PreparedListener implements MediaPlayer.OnPreparedListener {
    PreparedListener(final MyVideoView videoview) {
        this.videoView = videoview;
    }

    final MyVideoView videoView;

    @Override
    public void onPrepared(MediaPlayer mp) {
        videoView.currentState = MyVideoView.STATE_PREPARED;
        videoView.canPause = videoView.canSeekBack = videoView.canSeekForward = true;

        if (videoView.preparedListener != null) {
            videoView.preparedListener.onPrepared(videoView.mediaPlayer);
        }

        if (videoView.mediaController != null) {
            videoView.mediaController.setEnabled(true);
        }

        videoView.videoWidth = mp.getVideoWidth();
        videoView.videoHeight = mp.getVideoHeight();

        int seekToPosition = videoView.seekPosition;

        // Nonzero means seekTo came before preparation; now that the state is PREPARED, the call
        // reaches the player and clears seekPosition.
        if (seekToPosition != 0) {
            videoView.seekTo(seekToPosition);
        }

        // Playback starts here only if start() was requested and the surface already matches the
        // video size; otherwise SurfaceCallback.surfaceChanged starts it once the sizes agree.
        if (videoView.videoWidth != 0 && videoView.videoHeight != 0) {

            videoView.getHolder().setFixedSize(videoView.videoWidth,
                    videoView.videoHeight);

            if (videoView.surfaceWidth == videoView.videoWidth
                    && videoView.surfaceHeight == videoView.videoHeight) {

                if (videoView.targetState == MyVideoView.STATE_PLAYING) {
                    videoView.start();
                }
            }
        } else {
            // We don't know the video size yet, but should start anyway.
            // The video size might be reported to us later.
            if (videoView.targetState == MyVideoView.STATE_PLAYING) {
                videoView.start();
            }
        }

    }
}
