package es.fenrotra.dj;

import android.widget.SeekBar;

/**
 * Seeks while the progress bar is dragged; the refresh loop waits until the drag ends.
 */
final class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {
	final VideoController controller;

	ProgressSeekListener(VideoController controller) {
		this.controller = controller;
	}

	@Override
	public final void onStartTrackingTouch(SeekBar bar) {
		controller.show(3600000);
		controller.dragging = true;
		controller.handler.removeMessages(2);
	}

	@Override
	public final void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
		// Only the user's own moves seek; updateProgress also sets the bar.
		if (!fromuser) return;
		// Progress is in tenths of a percent: 250 of a 120,000 ms track is 30,000 ms.
		int position = (int) ((long) controller.player.getDuration() * progress / 1000L);
		controller.player.seekTo(position);
		if (controller.currentTimeLabel != null)
			controller.currentTimeLabel.setText(controller.stringForTime(position));
	}

	@Override
	public final void onStopTrackingTouch(SeekBar bar) {
		controller.dragging = false;
		controller.updateProgress();
		// show() refreshes the play button and starts the refresh loop again.
		controller.show(3000);
	}
}
