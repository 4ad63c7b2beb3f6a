/*
 * Once a CDJ's video is prepared, hands the prepared player to the video view and builds a
 * VideoController anchored in the mediaControllerContainer layout. It then applies the initial
 * volume, binds the controller to the view and installs an error listener that swallows errors.
 */
package es.fenrotra.dj;

import android.app.Activity;
import android.media.MediaPlayer;
import android.widget.FrameLayout;

/**
 * Class for preparing the video bundled into a CDJ
 *
 */
public final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {

	/**
	 * VideoView to use for this CDJ
	 */
	CustomVideoView videoView;
	/**
	 * Parent activity
	 */
	Activity activity;
	/**
	 * Initial playback volume
	 */
	float volume = 0;

	public VideoPreparedListener(Activity activity, CustomVideoView videoView, float initialVolume) {
		this.videoView = videoView;
		this.volume = initialVolume;
		this.activity = activity;
	}

	@Override
	public final void onPrepared(MediaPlayer mediaPlayer) {
		videoView.player = mediaPlayer;
		VideoController listener = new VideoController(activity);
		FrameLayout layout = (FrameLayout) activity.findViewById(R.id.mediaControllerContainer);
		listener.setAnchorView(layout);
		videoView.setListener(listener);
		listener.setEnabled(true);
		videoView.setVolume(volume);
		listener.setPlayer(videoView);
		// A MediaPlayer holds a single error listener, so this replaces any listener set before
		// preparation, and later errors no longer reach it.
		mediaPlayer.setOnErrorListener(new VideoSilentErrorListener(this));
	}
}
