/*
 * On each click, puts a plain-text send intent, whose text ends in the running app's package name,
 * inside a system chooser so the user picks the receiving app.
 */
package es.fenrotra.dj;

import android.content.Intent;
import android.view.View;

/**
 * Opens the system share sheet with a link to the app
 *
 */
final class ShareClickListener implements View.OnClickListener {

	final MainActivity activity;

	ShareClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
		activity.startActivity(Intent.createChooser(intent, "Share"));
	}
}
