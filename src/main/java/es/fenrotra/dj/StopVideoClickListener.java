/*
 * Ends video playback and restores the idle overlay. It hides the layout, shows the open button,
 * hides the close button, and stops and hides the video view, reversing PlayVideoClickListener.
 */
package es.fenrotra.dj;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.VideoView;

/**
 * Sets specific layout for stopping the play of the video
 *
 */
final class StopVideoClickListener implements View.OnClickListener {
	
	final MainActivity activity;
	final LinearLayout layout;
	final ImageView openButton;
	final ImageView closeButton;
	final VideoView videoView;

	StopVideoClickListener(MainActivity activity, LinearLayout layout, ImageView openButton, ImageView closeButton, VideoView videoView) {
		this.activity = activity;
		this.layout = layout;
		this.openButton = openButton;
		this.closeButton = closeButton;
		this.videoView = videoView;
	}

	@Override
	public final void onClick(View v) {
		layout.setVisibility(LinearLayout.GONE);
		openButton.setVisibility(ImageView.VISIBLE);
		closeButton.setVisibility(ImageView.GONE);
		// stopPlayback releases the underlying player, so playing again needs a new URI to be set,
		// which PlayVideoClickListener does.
		videoView.stopPlayback();
		videoView.setVisibility(VideoView.GONE);
	}
}
