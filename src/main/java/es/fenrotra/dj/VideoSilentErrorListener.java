/*
 * Swallows every error from a video player by reporting it as handled, which keeps the MediaPlayer
 * from calling its completion listener for that error.
 */
package es.fenrotra.dj;

import android.media.MediaPlayer;

/**
 * Listener for silencing any video error
 *
 */
final class VideoSilentErrorListener implements MediaPlayer.OnErrorListener {

	/**
	 * Parent VideoPreparedListener
	 */
	final VideoPreparedListener owner;

	VideoSilentErrorListener(VideoPreparedListener owner) {
		this.owner = owner;
	}

	@Override
	public final boolean onError(MediaPlayer mp, int what, int extra) {
		return true;
	}
}
