/*
 * On message 2, refreshes the controller's progress. While the controls are shown, not being
 * dragged and the player is playing, it reschedules itself so updates land on whole-second
 * boundaries.
 */
package es.fenrotra.dj;

import android.os.Handler;
import android.os.Message;

final class ProgressHandler extends Handler {

	final VideoController controller;

	ProgressHandler(VideoController controller) {
		this.controller = controller;
	}

	@Override
	public final void handleMessage(Message msg) {
		int pos;
		switch (msg.what) {
		case 2:
			pos = controller.updateProgress();
			if (!controller.dragging && controller.shown	&& controller.player.isPlaying()) {
				msg = obtainMessage(2);
				// For example, at position 4350 ms, 4350 % 1000 is 350, so the next update is sent
				// after 650 ms, at 5000 ms.
				sendMessageDelayed(msg, 1000 - (pos % 1000));
			}
			break;
		}
	}
}
