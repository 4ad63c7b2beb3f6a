/*
 * Forwards every click on a view that uses this listener to the held MainActivity's onClick, so
 * one activity method handles clicks from many views.
 */
package es.fenrotra.dj;

import android.view.View;

/**
 * Listener for calling MainActivity.onClick callbacks
 *
 */
final class ActivityClickListener implements View.OnClickListener {

	final MainActivity activity;
	
	ActivityClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.onClick(v);
	}
}
