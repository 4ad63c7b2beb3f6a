/*
 * On a video playback error, shows the video-not-available dialog and stores it on the activity.
 * It then releases and hides the video view and puts the cd image back on its parent. Returning
 * true marks the error as handled, so the player does not call its completion listener.
 */
package es.fenrotra.dj;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Error listener on video playback
 *
 */
final class VideoErrorListener implements MediaPlayer.OnErrorListener {

	final MainActivity activity;
	final CustomVideoView videoView;

	VideoErrorListener(MainActivity activity, CustomVideoView videoView) {
		this.activity = activity;
		this.videoView = videoView;
	}

	@Override
	public final boolean onError(MediaPlayer mp, int what, int extra) {
		DialogFactory factory = new DialogFactory();
		activity.dialog = factory.createDialog(activity, 2);
		videoView.release();
		videoView.setVisibility(View.GONE);
		((RelativeLayout)videoView.getParent()).setBackgroundResource(R.drawable.cd);
		return true;
	}
}
