/*
 * When a music view's player is prepared, builds a VideoController anchored in the
 * mediaControllerContainer frame and applies the volume given at construction. It binds the
 * controller to the view and stores it in the view's listener field, where the touch listeners
 * show and hide it.
 */
package es.fenrotra.dj;

import android.app.Activity;
import android.media.MediaPlayer;
import android.widget.FrameLayout;

public final class MusicPreparedListener implements MediaPlayer.OnPreparedListener {

	public MusicPreparedListener(Activity activity, CustomMusicView musicView,
			float volume) {
		super();
		this.activity = activity;
		this.musicView = musicView;
		this.volume = volume;
	}

	float volume = 0;
	Activity activity = null;
	CustomMusicView musicView;

	@Override
	public final void onPrepared(final MediaPlayer mediaplayer) {
		VideoController videoController = new VideoController(activity);
		FrameLayout anchor = (FrameLayout) activity
				.findViewById(R.id.mediaControllerContainer);
		videoController.setAnchorView(anchor);
		videoController.setEnabled(true);
		musicView.setVolume(volume);
		videoController.setPlayer(musicView);
		musicView.listener = videoController;
		// Error handling moves to a SilentErrorListener on this prepared player.
		mediaplayer.setOnErrorListener(new SilentErrorListener(this));
	}
}
