/*
 * Of all the interstitial ad callbacks, only dismissal does anything: it sends the activity's task
 * to the background and finishes the activity, so closing the ad ends the app's screen. Clicks,
 * failures, loads and shows are ignored.
 */
package es.fenrotra.dj;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

/**
 * Class for finishing MainActivity when the interstitial is dismissed
 *
 */
final class InterstitialExitListener implements MoPubInterstitial.InterstitialAdListener {

	final MainActivity activity;

	InterstitialExitListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onInterstitialClicked(MoPubInterstitial interstitial) {
	}

	@Override
	public final void onInterstitialDismissed(MoPubInterstitial interstitial) {
		// Passing true moves the whole task back even when this activity is not the task's root,
		// and finish then ends the activity itself.
		activity.moveTaskToBack(true);
		activity.finish();
	}

	@Override
	public final void onInterstitialFailed(MoPubInterstitial interstitial,
			MoPubErrorCode errorCode) {
	}

	@Override
	public final void onInterstitialLoaded(MoPubInterstitial interstitial) {
	}

	@Override
	public final void onInterstitialShown(MoPubInterstitial interstitial) {
	}
}
