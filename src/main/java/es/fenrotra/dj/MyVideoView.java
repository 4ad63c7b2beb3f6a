/*
 * A SurfaceView that plays one URI through its own MediaPlayer and implements PlaybackControl so a
 * VideoController can drive it. It tracks currentState, what the player has reached, and
 * targetState, what was asked for. start, pause and seekTo act on the player only in playback
 * state; otherwise they just record the request for later. Separate listener classes handle player
 * and surface callbacks and write these package fields directly. A player is opened only when both
 * a URI and a surface exist, so setVideoUri and surfaceCreated can come in either order.
 */
package es.fenrotra.dj;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import java.io.IOException;

public class MyVideoView extends SurfaceView implements PlaybackControl {
	String tag = "MyVideoView";
	int surfaceHeight;
	int surfaceWidth;
	VideoController mediaController; // on-screen controls attached to this view
	// Used to know what state the SurfaceView object is

	int currentState = STATE_IDLE;
	/**
	 * Only PREPARED, PLAYING, PAUSED and PLAYBACK_COMPLETED count as playback state in
	 * isInPlaybackState.
	 */
	static final int STATE_ERROR = -1;
	static final int STATE_IDLE = 0;
	static final int STATE_PREPARING = 1;
	static final int STATE_PREPARED = 2;
	static final int STATE_PLAYING = 3;
	static final int STATE_PAUSED = 4;
	static final int STATE_PLAYBACK_COMPLETED = 5;

	// The desired state
	int targetState = STATE_IDLE;
	private Uri videoUri;
	SurfaceHolder surfaceHolder = null;
	MediaPlayer mediaPlayer = null;
	/**
	 * Zero until PreparedListener or VideoSizeListener reads it from the player; onMeasure fits to
	 * the aspect ratio only when both are positive.
	 */
	int videoWidth;
	int videoHeight;
	int bufferPercent;
	/**
	 * Set true by PreparedListener when a player is prepared.
	 */
	boolean canSeekBack;
	boolean canSeekForward;
	boolean canPause;
	MediaPlayer.OnVideoSizeChangedListener sizeChangedListener = new VideoSizeListener(
			this);

	/**
	 * Position in milliseconds to attempt to seek the media to as soon as it is
	 * ready.
	 */
	int seekPosition;

	// Called when the player is ready/prepared
	MediaPlayer.OnPreparedListener preparedListener;

	MediaPlayer.OnCompletionListener completionListener;

	MediaPlayer.OnErrorListener errorListener;
	private MediaPlayer.OnInfoListener infoListener;
	Context context;
	/**
	 * These internal listeners are what gets registered on each new player. They update this view,
	 * and the prepared, completion and error ones then call the user listeners above.
	 */
	MediaPlayer.OnPreparedListener preparedInternalListener = new PreparedListener(
			this);

	private MediaPlayer.OnCompletionListener completionInternalListener = new CompletionListener(
			this);

	private MediaPlayer.OnErrorListener errorInternalListener = new ErrorListener(
			this);

	private MediaPlayer.OnBufferingUpdateListener bufferingInternalListener = new BufferingListener(
			this);

	SurfaceHolder.Callback surfaceCallback = new SurfaceCallback(this);

	public MyVideoView(Context context) {
		super(context);
		this.context = context;
		initVideoView();
	}

	public MyVideoView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		initVideoView();
	}

	public MyVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initVideoView();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Without a video size, getDefaultSize yields the size the parent offers, or 0 when
		// unspecified.
		int width = getDefaultSize(videoWidth, widthMeasureSpec);
		int height = getDefaultSize(videoHeight, heightMeasureSpec);
		if (videoWidth > 0 && videoHeight > 0) {

			// Example: a 1280x720 video in a 1000x1000 space gives 1280*1000 > 1000*720, so height
			// becomes 1000*720/1280 = 562 and width stays 1000; a taller video shrinks the width
			// instead.
			if (videoWidth * height > width * videoHeight) {
				height = width * videoHeight / videoWidth;
			} else if (videoWidth * height < width * videoHeight) {
				width = height * videoWidth / videoHeight;
			}
		}
		setMeasuredDimension(width, height);

	}

	public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
		event.setClassName(MyVideoView.class.getName());
	}

	public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
	}

	private void initVideoView() {
		videoWidth = 0;
		videoHeight = 0;
		// Registering the surface callback here is what later leads to openVideo, since a player
		// needs the surface.
		this.getHolder().addCallback(surfaceCallback);
		this.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		setFocusable(true);
		setFocusableInTouchMode(true);
		requestFocus();
		currentState = STATE_IDLE;
		targetState = STATE_IDLE;
	}

	/**
	 * Sets video URI.
	 * 
	 * @param uri
	 *            the URI of the video.
	 */
	public final void setVideoUri(final Uri uri) {
		videoUri = uri;
		// A pending seek from a previous source is dropped. A seekTo after this call but before
		// preparation is kept and applied by PreparedListener.
		seekPosition = 0;
		openVideo();
		requestLayout();
		invalidate();
	}

	public final void release() {
		// Stops before releasing, where resetPlayer resets instead; without a player this does
		// nothing.
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
			currentState = STATE_IDLE;
			targetState = STATE_IDLE;
		}
	}

	/**
	 * Creates a new player for the current URI and surface and starts
	 * preparing it asynchronously.
	 */
	final void openVideo() {
		// Without a URI or a surface this returns, and surfaceCreated or setVideoUri calls it
		// again once the other exists.
		if (videoUri == null || surfaceHolder == null) {
			return;
		}
		// Ask the music service to pause its playback
		Intent i = new Intent("com.android.music.musicservicecommand");
		i.putExtra("command", "pause");
		context.sendBroadcast(i);

		// Passing false keeps targetState, so a start() asked for before reopening still takes
		// effect after preparation.
		resetPlayer(false);
		try {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setOnPreparedListener(preparedInternalListener);
			mediaPlayer.setOnVideoSizeChangedListener(sizeChangedListener);
			mediaPlayer.setOnCompletionListener(completionInternalListener);
			mediaPlayer.setOnErrorListener(errorInternalListener);
			mediaPlayer.setOnInfoListener(infoListener);
			mediaPlayer.setOnBufferingUpdateListener(bufferingInternalListener);
			bufferPercent = 0;
			mediaPlayer.setDataSource(context, videoUri);
			mediaPlayer.setDisplay(surfaceHolder);
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setScreenOnWhilePlaying(true);
			mediaPlayer.prepareAsync();
			// The state moves only to PREPARING here; PreparedListener moves it on when
			// prepareAsync finishes.
			currentState = STATE_PREPARING;
			attachMediaController();
		} catch (IllegalArgumentException | IOException ex) {
			Log.w(tag, "Unable to open content: " + videoUri, ex);
			currentState = STATE_ERROR;
			targetState = STATE_ERROR;
			// Sends a bad URI or an unreadable file through the same error path as player errors,
			// so states, controller and any user error listener are handled alike.
			errorInternalListener.onError(mediaPlayer,
					MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		} catch (SecurityException ex) {
			ex.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}

	public final void setMediaController(VideoController controller) {
		if (mediaController != null) {
			mediaController.hide();
		}
		mediaController = controller;
		attachMediaController();
	}

	private void attachMediaController() {
		// The controller is bound only when a player exists too, and stays disabled until playback
		// state; PreparedListener enables it later.
		if (mediaPlayer != null && mediaController != null) {
			mediaController.setPlayer(this);
			mediaController.setEnabled(isInPlaybackState());
		}
	}

	public final void setOnPreparedListener(
			MediaPlayer.OnPreparedListener listener) {
		// User listeners are only stored. The internal listeners on the player read them when
		// events arrive, so they can be set before or after setVideoUri.
		preparedListener = listener;
	}

	public final void setOnCompletionListener(
			MediaPlayer.OnCompletionListener listener) {
		completionListener = listener;
	}

	public final void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
		errorListener = listener;
	}

	void resetPlayer(boolean cleartargetstate) {
		if (mediaPlayer != null) {
			// Called with true from surfaceDestroyed, dropping any pending start, and with false
			// from openVideo.
			mediaPlayer.reset();
			mediaPlayer.release();
			mediaPlayer = null;
			currentState = STATE_IDLE;
			if (cleartargetstate) {
				targetState = STATE_IDLE;
			}
		}
	}

	public boolean onTouchEvent(MotionEvent ev) {
		return false;
	}

	public boolean onTrackballEvent(MotionEvent ev) {
		return false;
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back, volume, menu and call keys go straight to super, so the system keeps handling
		// them.
		boolean isKeyCodeSupported = (keyCode != KeyEvent.KEYCODE_BACK
				&& keyCode != KeyEvent.KEYCODE_VOLUME_UP
				&& keyCode != KeyEvent.KEYCODE_VOLUME_DOWN
				&& keyCode != KeyEvent.KEYCODE_VOLUME_MUTE
				&& keyCode != KeyEvent.KEYCODE_MENU
				&& keyCode != KeyEvent.KEYCODE_CALL
				&& keyCode != KeyEvent.KEYCODE_ENDCALL);
		if (isInPlaybackState() && isKeyCodeSupported && mediaController != null) {
			// Media keys act only in playback state with a controller attached; MEDIA_STOP pauses
			// rather than stops.
			if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK
					|| keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
				if (mediaPlayer.isPlaying()) {
					pause();
				} else {
					start();
				}
				return true;
			} else if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY) {
				if (!mediaPlayer.isPlaying()) {
					start();
				}
				return true;
			} else if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP
					|| keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE) {
				if (mediaPlayer.isPlaying()) {
					pause();
				}
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	public final void start() {
		// targetState is recorded even before preparation, so PreparedListener or
		// SurfaceCallback.surfaceChanged can start playback later.
		if (isInPlaybackState()) {
			mediaPlayer.start();
			currentState = STATE_PLAYING;
		}
		targetState = STATE_PLAYING;
	}

	public final void pause() {
		if (isInPlaybackState()) {
			// Pauses only a player that is actually playing, but targetState becomes PAUSED in
			// every case, cancelling a pending start.
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
				currentState = STATE_PAUSED;
			}
		}
		targetState = STATE_PAUSED;
	}

	public final int getDuration() {
		// -1 for duration and 0 for position are returned until the player is prepared.
		return isInPlaybackState() ? mediaPlayer.getDuration() : -1;
	}

	public final int getCurrentPosition() {
		return isInPlaybackState() ? mediaPlayer.getCurrentPosition() : 0;
	}

	public final void seekTo(final int msec) {
		// Before preparation the position is kept in seekPosition; once applied it is cleared to
		// 0, so 0 also means no pending seek.
		if (isInPlaybackState()) {
			mediaPlayer.seekTo(msec);
			seekPosition = 0;
		} else {
			seekPosition = msec;
		}
	}

	public final boolean isPlaying() {
		return isInPlaybackState() && mediaPlayer.isPlaying();
	}

	public final int getBufferPercentage() {
		return mediaPlayer != null ? bufferPercent : 0;
	}

	private boolean isInPlaybackState() {
		return (mediaPlayer != null && currentState != STATE_ERROR
				&& currentState != STATE_IDLE && currentState != STATE_PREPARING);
	}

	public final boolean canPause() {
		return canPause;
	}

	public final boolean canSeekBack() {
		return canSeekBack;
	}

	public final boolean canSeekForward() {
		return canSeekForward;
	}

	public void setVolume(float volume) {
		// Sets the same level on both channels and requires mediaPlayer to be non-null.
		this.mediaPlayer.setVolume(volume, volume);
	}

	public float getVolume() {
		// Always 0; the volume set above is not stored.
		return 0;
	}

}
