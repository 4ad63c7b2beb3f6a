/*
 * Moves the controller's player 15000 ms past its current position, refreshes the progress display
 * and keeps the controller shown for 3000 ms.
 */
package es.fenrotra.dj;

import android.view.View;

final class ForwardClickListener implements View.OnClickListener {
	ForwardClickListener(VideoController mediacontroller) {
		controller = mediacontroller;
	}

	@Override
	public final void onClick(View view) {
		int pos = controller.player.getCurrentPosition();
		pos += 15000; // milliseconds
		controller.player.seekTo(pos);
		controller.updateProgress();
		controller.show(3000);
	}

	final VideoController controller;
}
