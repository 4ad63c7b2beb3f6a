/*
 * Moves the controller's player 5000 ms back from its current position, refreshes the progress
 * display and keeps the controller shown for 3000 ms.
 */
package es.fenrotra.dj;

import android.view.View;

final class RewindClickListener implements View.OnClickListener {

	RewindClickListener(VideoController controller) {
		this.controller = controller;
	}

	final VideoController controller;

	@Override
	public final void onClick(View view) {

		int pos = controller.player.getCurrentPosition();
		pos -= 5000; // milliseconds
		controller.player.seekTo(pos);
		controller.updateProgress();
		controller.show(3000);


	}
}
