/*
 * Restarts a MediaPlayer each time it completes, so the track loops; calling start on a completed
 * player plays it again from the beginning.
 */
package es.fenrotra.dj;

import android.media.MediaPlayer;

/**
 * Listener for restarting a MusicView upon completion
 *
 */
final class RestartOnCompletionListener implements MediaPlayer.OnCompletionListener {
	
	final TrackTouchListener touchListener;

	RestartOnCompletionListener(TrackTouchListener touchListener) {
		this.touchListener = touchListener;
	}

	@Override
	public final void onCompletion(MediaPlayer mediaPlayer) {
		mediaPlayer.start();
	}
}
