/*
 * Cancels the SD card unavailable dialog when its OK button is pressed, which dismisses it as a
 * cancel and fires any cancel listener it has.
 */
package es.fenrotra.dj;

import android.content.DialogInterface;

/**
 * Class for cancelling an SD Card Dialog
 *
 */
final class SdCardDialogCancelListener implements DialogInterface.OnClickListener {

	final DialogFactory factory;
	
	SdCardDialogCancelListener(DialogFactory factory) {
		this.factory = factory;
	}

	@Override
	public final void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
	}
}
