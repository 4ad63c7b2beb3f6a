/*
 * Cancels the video-not-available dialog when its OK button is pressed.
 */
package es.fenrotra.dj;

import android.content.DialogInterface;

final class VideoDialogCancelListener implements DialogInterface.OnClickListener {

	final DialogFactory factory;
	
	VideoDialogCancelListener(DialogFactory factory) {
		this.factory = factory;
	}

	@Override
	public final void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
	}
}
