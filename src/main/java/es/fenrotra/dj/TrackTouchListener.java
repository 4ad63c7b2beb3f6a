/*
 * Handles touches on a CDJ's music view. A horizontal swipe over 100 pixels copies the track into
 * the first free playing slot at the same position, a vertical swipe stops and hides the view, and
 * a tap toggles its controller and marks it active. Each event is handled under the activity's
 * play lock, taken with tryAcquirePlayLock(true) and given back with tryAcquirePlayLock(false);
 * touches that cannot take the lock are not consumed.
 */
package es.fenrotra.dj;

import android.media.MediaPlayer;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * Clicking listener to a CDJ
 *
 */
public final class TrackTouchListener implements View.OnTouchListener {

	/**
	 * X coordinate of the down touch event
	 */
	private float downX;
	/**
	 * X coordinate of the up touch event
	 */
	private float upX;
	/**
	 * Y coordinate of the down touch event
	 */
	private float downY;
	/**
	 * Y coordinate of the up touch event
	 */
	private float upY;

	private MainActivity activity;
	
	/**
	 * Default storage path
	 */
	final String storageDir = Environment.getExternalStorageDirectory().getPath();
	
	/**
	 * MediaPlayer listener to restart the track once it has finished playing
	 */
	MediaPlayer.OnCompletionListener completionListener = new RestartOnCompletionListener(this);
 
	/**
	 * Play a track in a CDJ
	 * @param musicView CDJ
	 */
	private void playTrack(CustomMusicView musicView)
	{
		// Slots are tried in order 1 to 4, and the first free one is claimed before any player is
		// created. When all four are busy, activeMusic stays null and the swipe does nothing.
		CustomMusicView activeMusic = null;
		if (activity.slot1Busy == false)
		{
			activeMusic = activity.playingMusic1;
			activity.slot1Busy = true;
		}
		else if (activity.slot2Busy == false)
		{
			activeMusic = activity.playingMusic2;
			activity.slot2Busy = true;
		}
		else if (activity.slot3Busy == false)
		{
			activeMusic = activity.playingMusic3;
			activity.slot3Busy = true;
		}
		else if (activity.slot4Busy == false)
		{
		    activeMusic = activity.playingMusic4;
			activity.slot4Busy = true;
		}

		if (activeMusic != null)
		{			
			// MediaPlayer.create returns an already prepared player, or null when the source
			// cannot be played; in that case the else branch frees the claimed slot.
			MediaPlayer mediaPlayer = MediaPlayer.create(activity, musicView.sourceUri);	
			if (mediaPlayer != null)
			{
				mediaPlayer.setOnPreparedListener(new MusicPreparedListener(activity, activeMusic, musicView.volume));
				mediaPlayer.setOnCompletionListener(completionListener);
				activeMusic.setOnTouchListener(new MusicTouchListener(activity));
				activeMusic.sourceViewId = musicView.getId();
				activeMusic.setVisibility(View.VISIBLE);
				activeMusic.player = mediaPlayer;
				// The new player seeks to the source player's current position before the source
				// is paused and the copy started, so the track carries on from the same point in
				// the slot.
				MediaPlayer original = musicView.player;
				mediaPlayer.seekTo(original.getCurrentPosition());
				original.pause();
				mediaPlayer.start();
			}
			else
			{
				// Nothing plays in the slot, so it is free again.
				activity.releaseSlot(activeMusic.getId());
			}
		}
	}

	public TrackTouchListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
	    // If ACTION_DOWN is not consumed because the lock is busy, Android sends none of that
	    // gesture's later events to this view.
	    boolean lockSuccessful = activity.tryAcquirePlayLock(true);	
		if (lockSuccessful) {
			try {
				switch (event.getAction()) 
				{
					case MotionEvent.ACTION_DOWN: {
						downX = event.getX();
						downY = event.getY();
						// Consuming the down event is what makes the matching ACTION_UP arrive
						// here.
						return true;
					}
					case MotionEvent.ACTION_UP: {
						upX = event.getX();
						upY = event.getY();
						
						// Deltas are down minus up, so a rightward swipe is negative: down at x
						// 300 and up at x 150 gives deltaX 150, which is over the threshold.
						float deltaX = downX - upX;
						float deltaY = downY - upY;
	
						final CustomMusicView musicView = (CustomMusicView)v;
						RelativeLayout layout = (RelativeLayout)musicView.getParent();
						
						// The horizontal check comes first, so a diagonal swipe over 100 on both
						// axes copies the track rather than stopping it; both directions call
						// playTrack.
						if (Math.abs(deltaX) > 100.0F) 
						{
							if (deltaX < 0) 
							{						
								playTrack(musicView);
								return true;
							}
							if (deltaX > 0) 
							{						
								playTrack(musicView);
								return true;
							}
							return true;
						} 
						else if (Math.abs(deltaY) > 100.0F) 
						{
							// A vertical swipe stops this view's player, hides the view, puts the
							// cd image back on its cell and hides the help panel.
							musicView.player.stop();
							musicView.setVisibility(View.GONE);
							layout.setBackgroundResource(R.drawable.cd);
							((LinearLayout)activity.findViewById(R.id.help)).setVisibility(View.GONE);
							return true;
						}	
						else
						{
							// A tap on a view whose controller is already showing clears the
							// active music and hides the controller, acting as a toggle.
							if(musicView.listener.isShowing())
							{
								activity.setActiveMusic(null);
								musicView.listener.hide();
								return true;
							}		
						
							// Any other active video or music controller is hidden and its cell
							// reset before this view is marked active. The view's cell turns red,
							// and show(0) schedules no timeout, so the controller stays up.
							if (activity.activeVideo != null)
							{
								activity.activeVideo.listener.hide();
								layout = (RelativeLayout)activity.activeVideo.getParent();
								layout.setBackgroundResource(R.drawable.cell);
							}
							if (activity.activeMusic != null)
							{
								activity.activeMusic.listener.hide();
								layout = (RelativeLayout)activity.activeMusic.getParent();
								layout.setBackgroundResource(R.drawable.cell);
							}				
							activity.setActiveMusic(musicView);
						
							layout = (RelativeLayout)musicView.getParent();
							layout.setBackgroundResource(R.drawable.cell_red);
									
							musicView.listener.show(0);
					        return true;
						}
					}
				}
				// Actions other than down and up, such as moves, are not consumed.
				return false;
			}
			catch (Exception e)
			{ 
				e.printStackTrace();
			}
			finally {
				// The finally block runs on every return inside the try, so the lock is given back
				// after each event that was handled.
				if (lockSuccessful) {
					activity.tryAcquirePlayLock(false); 
				}
			}
			// The touch is still consumed after a failure
			return true;
		}
		// The lock was busy, so the event is left unconsumed.
		return false;
	}
}
