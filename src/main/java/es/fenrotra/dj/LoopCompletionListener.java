/*
 * Restarts the player each time it completes, so slot videos started by CellTouchListener play in
 * a loop.
 */
package es.fenrotra.dj;

import android.media.MediaPlayer;

final class LoopCompletionListener implements MediaPlayer.OnCompletionListener {
	LoopCompletionListener(CellTouchListener celltouchlistener) {
		owner = celltouchlistener;
	}

	final CellTouchListener owner;

	@Override
	public final void onCompletion(MediaPlayer mplayer) {
		mplayer.start();
		
	}
}
