/*
 * Turns the volume bar's progress into a player volume of progress / 100, e.g. 35 gives 0.35, for
 * the controller's player. When a mute button exists, it first clears the controller's muted flag
 * and resets the button's icon.
 */
package es.fenrotra.dj;

import android.widget.SeekBar;

final class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener {
	final VideoController controller;

	VolumeSeekListener(VideoController controller) {
		this.controller = controller;
	}

	@Override
	public final void onStopTrackingTouch(SeekBar bar) {

	}

	@Override
	public final void onStartTrackingTouch(SeekBar bar) {

	}

	@Override
	public final void onProgressChanged(SeekBar bar, int progress,
			boolean fromuser) {
		if (controller.muteButton != null) {
			controller.muteButton.setBackgroundResource(R.drawable.volume);
			controller.muted = false;
		}
		float volume = progress / 100.0f;
		controller.player.setVolume(volume);

	}
}
