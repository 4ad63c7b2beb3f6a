package es.fenrotra.dj;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Formatter;
import java.util.Locale;

/**
 * Controller for a VideoView
 *
 */
public final class VideoController extends FrameLayout {
	private Context context;
	/**
	 * Anchor layout
	 */
	private FrameLayout anchor;
	/**
	 * Inflater root view
	 */
	private View root;
	/**
	 * PlaybackControl listener this controller is attached to
	 */
	PlaybackControl player;
	
	// Whether to show the rewind and fast-forward buttons
	private boolean showFullControls;

	// If true, the rewind and fast-forward visibility is left untouched
	private boolean fromXml;
	/**
	 * True while the progress bar is dragged. updateProgress then leaves the bar alone and returns
	 * 0.
	 */
	boolean dragging;
	/**
	 * muted and savedVolume are kept by MuteClickListener. Unmuting restores savedVolume.
	 */
	boolean muted;
	// Labels for the duration and the current playback time
	private TextView durationLabel;
	TextView currentTimeLabel;
	/**
	 * SeekBar for volume level
	 */
	private SeekBar volumeBar;
	// Progress bar for the playback position
	private ProgressBar progressBar;
	/**
	 * Mute video button
	 */
	ImageButton muteButton;
	/**
	 * ImageButton for toggle playback
	 */
	private ImageButton pauseButton;
	// ImageButtons for moving to the next or previous channel
	private ImageButton nextButton, prevButton;
	// ImageButtons for rewind or fast-forward
	private ImageButton rewButton, ffwdButton;
	/**
	 * Current volume prior to muting the instance
	 */
	float savedVolume;
    // Time formatters
    StringBuilder formatBuilder;
    Formatter formatter;

    // Events for next- and prev-buttons
    private OnClickListener nextListener, prevListener;

    // Handler that refreshes the playback progress
    Handler handler = new ProgressHandler(this);
    private OnClickListener pauseListener = new PlayPauseClickListener(this);
    private SeekBar.OnSeekBarChangeListener seekListener = new ProgressSeekListener(this);
    private SeekBar.OnSeekBarChangeListener volumeListener = new VolumeSeekListener(this);
    private OnClickListener rewListener = new RewindClickListener(this);
    private OnClickListener ffwdListener = new ForwardClickListener(this);
	/**
	 * Currently showing control view
	 */
	boolean shown;
	
	/**
	 * Creates an instance of this controller
	 * @param context Context for the controller to be attached to
	 */
	public VideoController(Context context) {
		super(context);
		this.muted = false;
		this.context = context;
		this.showFullControls = true;
	}

	/**
	 * root stays null until show() inflates it, so this binds views only after a show.
	 */
	@Override public final void onFinishInflate() {
		super.onFinishInflate();
		if (root != null)
			initControllerViews(root);
	}

	/**
	 * Attaches a video player
	 * @param player PlaybackControl instance
	 */
	public final void setPlayer(PlaybackControl player) {
		this.player = player;
		updatePausePlayButton();
	}

	/**
	 * Set the view that acts as the anchor for the control view.
	 * @param view The view to which to anchor the controller when it is visible.
	 */
	public final void setAnchorView(FrameLayout view) {
		// A null anchor falls back to mediaControllerContainer, which needs the context to be an
		// Activity.
		if (view == null) {
			Activity activity = (Activity) context;
       	    FrameLayout layout = (FrameLayout) activity.findViewById(R.id.mediaControllerContainer); 
       	 	anchor = layout;
		}
		else anchor = view;			
	}

	/**
	 * Init the controller layout
	 * @param v View for the controller
	 */
	private void initControllerViews(View v) {
		pauseButton = (ImageButton) v.findViewById(R.id.pause);
		if (pauseButton != null) {
			pauseButton.requestFocus();
			pauseButton.setOnClickListener(pauseListener);
		}

		ffwdButton = (ImageButton) v.findViewById(R.id.ffwd);
		if (ffwdButton != null) {
			ffwdButton.setOnClickListener(ffwdListener);
			if (!fromXml) {
				ffwdButton.setVisibility(showFullControls ? View.VISIBLE : View.GONE);
			}
		}

		rewButton = (ImageButton) v.findViewById(R.id.rew);
		if (rewButton != null) {
			rewButton.setOnClickListener(rewListener);
			if (!fromXml) {
				rewButton.setVisibility(showFullControls ? View.VISIBLE : View.GONE);
			}
		}
		progressBar = (SeekBar) v.findViewById(R.id.mediacontroller_progress);				
		if (progressBar != null) {
			if (progressBar instanceof SeekBar) {
				SeekBar seeker = (SeekBar) progressBar;
				seeker.setOnSeekBarChangeListener(seekListener);
			}
			// A range of 0 to 1000 gives progress in tenths of a percent.
			progressBar.setMax(1000);
		}

	    muteButton = (ImageButton) v.findViewById(R.id.mute);
	    if (muteButton != null) {
	    	// A fresh inflate shows the unmuted icon, so the muted state is restored here.
	    	if (muted) muteButton.setBackgroundResource(R.drawable.volume_mute);
			
			muteButton.setOnClickListener(new MuteClickListener(this));
		}
	    
	    volumeBar = (SeekBar) v.findViewById(R.id.volume);
	    if (volumeBar != null) {
	    	// Volume 0.0 to 1.0 maps to 0 to 100, so 0.75 gives 75. player must already be set.
	    	volumeBar.setProgress((int)(player.getVolume()*100));
			volumeBar.setOnSeekBarChangeListener(volumeListener);
		}

		this.durationLabel = (TextView) v.findViewById(R.id.time);
		currentTimeLabel = (TextView) v.findViewById(R.id.time_current);
		formatBuilder = new StringBuilder();
		formatter = new Formatter(formatBuilder, Locale.getDefault());
		if (nextButton != null) {
			nextButton.setOnClickListener(nextListener);
			nextButton.setEnabled(nextListener != null);
		}
		if (prevButton != null) {
			prevButton.setOnClickListener(prevListener);
			prevButton.setEnabled(prevListener != null);
		}
	}

	/**
	 * Initialize the status descriptions to the ImageViews
	 * in the controller, according to the Player instance support.
	 */
	private void disableUnsupportedButtons() {
		// This only disables buttons. Re-enabling is left to setEnabled.
		try {
			if (pauseButton != null && !player.canPause()) {
				pauseButton.setEnabled(false);
			}
			if (rewButton != null && !player.canSeekBack()) {
				rewButton.setEnabled(false);
			}
			if (ffwdButton != null && !player.canSeekForward()) {
				ffwdButton.setEnabled(false);
			}
		} catch (IncompatibleClassChangeError ex) {
			// Player without the capability methods: the buttons stay enabled
		}
	}

	/**
	 * Show the controller on screen.
	 * @param timeout Delay in miliseconds for the scheduled timeout message, 0 for none
	 */
	public final void show(int timeout) {
		// The view is built only when hidden. Later calls just refresh the button, restart the
		// progress loop and reset the timeout.
		if (!shown && anchor != null) {
			updateProgress();
			if (pauseButton != null) {
				pauseButton.requestFocus();
			}
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);		
			// Clears this frame. The inflated root goes into the anchor, not into this view.
			removeAllViews();
			LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// It is inflated without a parent, so the layout params come from addView.
			root = inflate.inflate(R.layout.media_controller, null);
			initControllerViews(root);
			disableUnsupportedButtons();
			anchor.addView(root, layoutParams);
			shown = true;
		      // Showing the controls swaps the welcome panel for the toolbar; hide() reverses
		      // this.
		      LinearLayout toolbar = (LinearLayout)((Activity)context).findViewById(R.id.toolbar);
		      toolbar.setVisibility(LinearLayout.VISIBLE);

		      LinearLayout welcome = (LinearLayout)((Activity)context).findViewById(R.id.welcome);
		      welcome.setVisibility(LinearLayout.GONE);

		}
		updatePausePlayButton();
		// Starts the once-a-second refresh loop in ProgressHandler.
		handler.sendEmptyMessage(2);
		Message message = handler.obtainMessage(1);
		// A nonzero timeout replaces any pending message 1. Zero leaves an already queued one in
		// place.
		if (timeout != 0) {
			handler.removeMessages(1);
			handler.sendMessageDelayed(message, timeout);
		}
	}

	/**
	 * Check if the controller is currently shown
	 * @return True if the controller is being displayed, false otherwise
	 */
	public final boolean isShowing() {
		return shown;
	}

	/**
	 * Hide the controller.
	 */
	public final void hide() {
		// Without an anchor nothing was shown, so there is nothing to remove.
		if (anchor == null)	return;
		if (shown) {
			try {
				// Stop the refresh loop before the views go.
				handler.removeMessages(2);
				anchor.removeAllViews();
			} catch (IllegalArgumentException ex) {
				Log.w("MediaController", "already removed");
			}
			shown = false;

		      LinearLayout toolbar = (LinearLayout)((Activity)context).findViewById(R.id.toolbar);
		      toolbar.setVisibility(LinearLayout.GONE);

		      LinearLayout welcome = (LinearLayout)((Activity)context).findViewById(R.id.welcome);
		      welcome.setVisibility(LinearLayout.VISIBLE);
		}
	}

	/**
	 * Parse the playback time and show it in the controller,
	 * in "minutes:seconds" format, with leading hours when there are any
	 * @param timeMs Current playback time in miliseconds
	 * @return Representation of the time for the controller display
	 */
	final String stringForTime(int timeMs) {
		// For example, 3,725,000 ms gives 1:02:05 and 65,000 ms gives 01:05.
		int totalSeconds = timeMs / 1000;
		int seconds = totalSeconds % 60;
		int minutes = (totalSeconds / 60) % 60;
		int hours = totalSeconds / 3600;
		// The builder is shared, so it is reset first to stop output from piling up. It is created
		// in initControllerViews, which must have run.
		formatBuilder.setLength(0);
		return hours > 0 ? formatter.format("%d:%02d:%02d", hours, minutes,	seconds).toString() : formatter.format("%02d:%02d", minutes, seconds).toString();
	}

	/**
	 * Update the time and the progress bar on the controller
	 * @return The current playback time
	 */
	final int updateProgress() {

		// Returns 0 while dragging, so the handler's next delay is a full second.
		if (player == null || dragging) return 0;
		int position = player.getCurrentPosition();
		int duration = player.getDuration();
		if (progressBar != null) {
			if (duration > 0) {
				// use long to avoid overflow
				long pos = 1000L * position / duration;
				// For example, 30,000 of 120,000 ms gives 250.
				progressBar.setProgress((int) pos);
			}
			int percent = player.getBufferPercentage();
			// The buffer percent (0 to 100) is scaled to the 0 to 1000 range, so 40 gives 400.
			progressBar.setSecondaryProgress(percent * 10);
		}

		if (durationLabel != null) durationLabel.setText(stringForTime(duration));
		if (currentTimeLabel != null) currentTimeLabel.setText(stringForTime(position));

		return position;
	}

	/**
	 * Intercept touch event
	 */
	@Override public final boolean onTouchEvent(MotionEvent event) {
		// Any touch shows the controls again for 3 seconds and is consumed.
		show(3000);
		return true;
	}

	/**
	 * Intercept trackball event
	 */
	@Override public final boolean onTrackballEvent(MotionEvent ev) {
		// Trackball events show the controls again but stay unconsumed.
		show(3000);
		return false;
	}

	/**
	 * Intercept key event
	 */
	@Override public final boolean dispatchKeyEvent(KeyEvent event) {
		int keyCode = event.getKeyCode();
		// Only the first down event toggles, so neither a held key nor its release flips playback
		// again.
		if (event.getRepeatCount() == 0 && event.getAction() == KeyEvent.ACTION_DOWN && (keyCode == KeyEvent.KEYCODE_HEADSETHOOK || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE || keyCode == KeyEvent.KEYCODE_SPACE)) {
			doPauseResume();
			show(3000);
			if (pauseButton != null) {
				pauseButton.requestFocus();
			}
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP) {
			// Stop only pauses. A player that is already paused is left alone.
			if (player.isPlaying()) {
				player.pause();
				updatePausePlayButton();
			}
			return true;
		}
		else if ((keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) || (keyCode == KeyEvent.KEYCODE_VOLUME_UP)) {
			return super.dispatchKeyEvent(event);
		}
		else if ((keyCode == KeyEvent.KEYCODE_BACK) || (keyCode == KeyEvent.KEYCODE_MENU)) {
			// Back and menu are consumed here and go no further through this view.
			return true;
		}
		else {
			show(3000);
			return super.dispatchKeyEvent(event);
		}
	}

	/**
	 * Update play/pause button
	 */
	final void updatePausePlayButton() {
		// Before the first show there is no inflated button to update.
		if (root == null || pauseButton == null) return;
		if (player.isPlaying()) pauseButton.setImageResource(R.drawable.pause);
		else pauseButton.setImageResource(R.drawable.play);
	}

	/**
	 * Pause and resume the playback
	 */
	final void doPauseResume() {
		if (player.isPlaying()) player.pause();
		else player.start();	
		updatePausePlayButton();
	}

	/**
	 * Enable or disable the buttons in the layout
	 */
	@Override public final void setEnabled(boolean enabled) {
		if (pauseButton != null)
			pauseButton.setEnabled(enabled);
		if (ffwdButton != null)
			ffwdButton.setEnabled(enabled);
		if (rewButton != null)
			rewButton.setEnabled(enabled);
		if (nextButton != null)
			nextButton.setEnabled(enabled && nextListener != null);
		if (prevButton != null)
			prevButton.setEnabled(enabled && prevListener != null);
		if (progressBar != null)
			progressBar.setEnabled(enabled);
		// Runs after the loop, so unsupported actions stay off even when enabling.
		disableUnsupportedButtons();
		super.setEnabled(enabled);
	}

}
