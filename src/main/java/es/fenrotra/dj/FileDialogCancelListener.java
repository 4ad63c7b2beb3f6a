/*
 * Cancels the file-not-supported dialog when its OK button is pressed. Cancelling dismisses the
 * dialog and also fires any cancel listener it has.
 */
package es.fenrotra.dj;

import android.content.DialogInterface;

/**
 * Cancels a file dialog
 *
 */
final class FileDialogCancelListener implements DialogInterface.OnClickListener {

	final DialogFactory factory;
	
	FileDialogCancelListener(DialogFactory factory) {
		this.factory = factory;
	}

	@Override
	public final void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
	}
}
