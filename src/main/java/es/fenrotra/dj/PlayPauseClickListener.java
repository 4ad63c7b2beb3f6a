/*
 * Toggles playback through the controller, then calls show(3000), which refreshes the controls and
 * schedules message 1 after 3000 ms.
 */
package es.fenrotra.dj;

import android.view.View;

final class PlayPauseClickListener implements View.OnClickListener {

	final VideoController controller;

	PlayPauseClickListener(VideoController controller) {
		this.controller = controller;
	}

	@Override
	public final void onClick(View v) {
		controller.doPauseResume();
		controller.show(3000);
	}
}
