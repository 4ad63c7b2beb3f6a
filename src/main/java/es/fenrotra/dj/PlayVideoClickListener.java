/*
 * Streams a fixed remote video into the video view and switches the overlay into playing mode. The
 * layout becomes a translucent white panel and the open button is swapped for the close button;
 * StopVideoClickListener undoes these visibility changes.
 */
package es.fenrotra.dj;

import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.VideoView;

final class PlayVideoClickListener implements View.OnClickListener {
	
	final MainActivity activity;
	final VideoView videoView;
	final ImageView closeButton;
	final ImageView openButton;
	final LinearLayout layout;
	

	PlayVideoClickListener(MainActivity activity, VideoView videoView, LinearLayout layout, ImageView openButton,	ImageView closeButton) {
		this.activity = activity;
		this.videoView = videoView;
		this.layout = layout;
		this.openButton = openButton;
		this.closeButton = closeButton;
	}

	@Override
	public final void onClick(View v) {
		videoView.setVisibility(VideoView.VISIBLE); 			
		Uri uri = Uri.parse("rtsp://r6---sn-4g5e6n7d.googlevideo.com/Cj0LENy73wIaNAlbVJAhL7aqehMYDSANFC1nTmRXMOCoAUIASARguqCt4Ob3_I1XigELQ01FLVNlR1dyVmsM/A5AE7731ACE36E74AE84C1698086A0A3D586A0A3.2666A6B72AB039BB5486DA5F1D3539A6D221ABD3/yt6/1/video.3gp");
		videoView.setVideoURI(uri);
		videoView.start();
		layout.setVisibility(LinearLayout.VISIBLE);
		layout.setBackgroundColor(Color.WHITE);
		// Alpha 120 out of 255 makes the white panel about half transparent. This line depends on
		// setBackgroundColor running first, because that call is what gives the layout a
		// background drawable to adjust.
		layout.getBackground().setAlpha(120);
		openButton.setVisibility(ImageView.GONE);
		closeButton.setVisibility(ImageView.VISIBLE);
	}
}
