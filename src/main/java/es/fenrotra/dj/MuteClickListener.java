/*
 * Toggles the controller's mute state on each click. It saves the player's volume before setting
 * it to zero, restores that saved volume on unmute, and swaps the button image to match.
 */
package es.fenrotra.dj;

import android.view.View;

final class MuteClickListener implements View.OnClickListener {

	final VideoController controller;

	MuteClickListener(VideoController controller) {
		this.controller = controller;
	}

	@Override
	public final void onClick(View v) {
		if (controller.muted)
		{
			controller.muted = false;
			controller.player.setVolume(controller.savedVolume);
			controller.muteButton.setBackgroundResource(R.drawable.volume);
		}
		else
		{
			controller.muted = true;
			// The volume is read before it is zeroed; otherwise unmuting would restore 0.
			controller.savedVolume = controller.player.getVolume();
			controller.player.setVolume(0);
			controller.muteButton.setBackgroundResource(R.drawable.volume_mute);
		}
	}
}
