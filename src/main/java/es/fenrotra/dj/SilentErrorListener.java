package es.fenrotra.dj;

import android.media.MediaPlayer;

/**
 * Listener for silencing any error on the music player
 *
 */
final class SilentErrorListener implements MediaPlayer.OnErrorListener {

	/**
	 * The owner is kept but never read here.
	 */
	final MusicPreparedListener owner;
	
	SilentErrorListener(MusicPreparedListener owner) {
		this.owner = owner;
	}

    /**
     * Returning true marks every music error as handled, so the completion listener is not called.
     */
    @Override
    public final boolean onError(MediaPlayer mp, int what, int extra) {
        return true;
    }
}
