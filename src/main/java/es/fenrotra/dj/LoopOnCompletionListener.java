package es.fenrotra.dj;

import android.media.MediaPlayer;

/**
 * Class for playing back a track in a loop
 *
 */
final class LoopOnCompletionListener implements MediaPlayer.OnCompletionListener {
	
	final MainActivity activity;

	LoopOnCompletionListener(MainActivity activity) {
		this.activity = activity;
	}

	/**
	 * Starting again from completion replays the track from the beginning until it is stopped.
	 */
	@Override
	public final void onCompletion(MediaPlayer mediaPlayer) {
		mediaPlayer.start();
	}
}
