/*
 * Marks the owning MyVideoView as completed in both current and target state, then passes the
 * event to the view's user completion listener, if one is set, with the view's own player.
 */
package es.fenrotra.dj;

import android.media.MediaPlayer;

final class CompletionListener implements MediaPlayer.OnCompletionListener {
	CompletionListener(MyVideoView myvideoview) {
		videoView = myvideoview;
	}

	final MyVideoView videoView;

	@Override
    public final void onCompletion(final MediaPlayer mplayer) {
        videoView.currentState = MyVideoView.STATE_PLAYBACK_COMPLETED;
        videoView.targetState = MyVideoView.STATE_PLAYBACK_COMPLETED;

        if (videoView.completionListener != null) {
            videoView.completionListener.onCompletion(videoView.mediaPlayer);
        }
    }
}
