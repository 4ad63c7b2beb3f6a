/*
 * Builds one of three cancelable alert dialogs, chosen by a numeric id, and shows it at once. Each
 * dialog has an OK button whose listener cancels it, and the already visible dialog is returned so
 * the caller can keep a reference to it.
 */
package es.fenrotra.dj;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Creates dialog depending on its parameters
 *
 */
public final class DialogFactory {

	public final AlertDialog createDialog(Context context, int id)
	{
	    AlertDialog.Builder builder = new AlertDialog.Builder(context);
	    // An id other than 1, 2 or 3 matches no case, so the builder gets no title, message or
	    // button, and that bare dialog is still created and shown.
	    switch(id)
	    {
	    case 1:
	    	builder.setTitle("SDCard unavailable");
	    	builder.setMessage("Please check that your SDCard is available")
	               .setCancelable(true)
	               .setPositiveButton("OK",  new SdCardDialogCancelListener(this));
	    	break;
	    case 2:
	    	builder.setTitle("Video not available");
	    	builder.setMessage("Video not available")
	               .setCancelable(true)
	               .setPositiveButton("OK",  new VideoDialogCancelListener(this));
	    	break;
	    case 3:
	    	builder.setTitle("File not supported");
	    	builder.setMessage("File not supported")
	               .setCancelable(true)
	               .setPositiveButton("OK",  new FileDialogCancelListener(this));
	    	break;
	    }
	    AlertDialog dialog = builder.create();
	    // Showing happens here, so callers receive a dialog that is already on screen and need not
	    // call show themselves.
	    dialog.show();
	    return dialog;
	}

}
