package es.fenrotra.dj;

import android.content.DialogInterface;

/**
 * Shows an interstitial when exiting the app, if it is ready
 *
 */
final class InterstitialOrExitListener implements DialogInterface.OnClickListener {
	
	final MainActivity activity;

	InterstitialOrExitListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)   
	{
		// With an interstitial ready, exit waits for its dismissal. Otherwise the app leaves at
		// once.
		if (activity.interstitial.isReady()) activity.interstitial.show();
		else 
		{
			activity.moveTaskToBack(true);
	        activity.finish();
		}
    }
}
