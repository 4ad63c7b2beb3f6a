/*
 * Turns gestures on a library cell into actions, using MainActivity's shared state. A sideways
 * swipe of more than 100 pixels copies the cell's video into the first free one of four playback
 * slots. A mostly vertical swipe releases the cell's video, hides it and sets the cd background. A
 * tap toggles the cell as the activity's active video and shows its controller. Each gesture runs
 * only when tryAcquirePlayLock(true) returns true, and the finally block then calls
 * tryAcquirePlayLock(false). Slot videos started here loop through LoopCompletionListener.
 */
package es.fenrotra.dj;

import android.media.MediaPlayer;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Touch handling for a library cell: a horizontal swipe plays the video in a
 * free slot, a vertical swipe removes it and a tap makes it the active video.
 */
public final class CellTouchListener implements View.OnTouchListener {

	private MainActivity activity;

	public CellTouchListener(MainActivity activity) {
		this.activity = activity;
	}

	final String externalPath=Environment.getExternalStorageDirectory().getPath();
	private float downX;
	private float downY;
	private float upX;
	private float upY;
	/**
	 * Slot chosen by the last playInFreeSlot call, or null when all four slots were busy.
	 */
	CustomVideoView activeVideo = null;

	/**
	 * Slots are tried in order 1 to 4, and the first free one is marked busy; with all four busy
	 * nothing is played. The slot receives the cell's URI and current position, and the cell's
	 * volume goes to a VideoPreparedListener. The cell's controller is hidden and the cell paused.
	 * sourceViewId records the cell so VideoTouchListener can resume it when the slot is retired.
	 */
	private void playInFreeSlot(CustomVideoView customVideoView) {
		if (!activity.slot1Busy) {
			activeVideo = activity.playingVideo1;
			activity.slot1Busy=true;
		} else if (!activity.slot2Busy) {
			activeVideo = activity.playingVideo2;
			activity.slot2Busy=true;
		} else if (!activity.slot3Busy) {
			activeVideo = activity.playingVideo3;
			activity.slot3Busy=true;
		} else if (!activity.slot4Busy) {
			activeVideo = activity.playingVideo4;
			activity.slot4Busy=true;
		} else {
			activeVideo = null;
		}
		if (activeVideo != null) {
			VideoPreparedListener preparedListener = new VideoPreparedListener(
					activity, activeVideo, customVideoView.volume);
			activeVideo.setOnPreparedListener(preparedListener);
			activeVideo.setOnCompletionListener(completionListener);
			VideoTouchListener videoTouchListener = new VideoTouchListener(activity);
			activeVideo.setOnTouchListener(videoTouchListener);
			activeVideo.setVideoUri(customVideoView.sourceUri);
			int seek=customVideoView.getCurrentPosition();
			activeVideo.seekTo(seek);
			VideoController mc = customVideoView.listener;
			if (mc != null) {
				mc.hide();
			}
			customVideoView.pause();
			activeVideo.sourceViewId=customVideoView.getId();
			activeVideo.setVisibility(View.VISIBLE);
			System.out.println("before start");
			activeVideo.start();
			System.out.println("after start");
		}

	}

	/**
	 * One LoopCompletionListener is shared by every slot started from this listener.
	 */
	MediaPlayer.OnCompletionListener completionListener = new LoopCompletionListener(this);
 
    @Override
    public final boolean onTouch(View sender, MotionEvent touchEvent) {
    	// When the lock is not obtained, the try block does nothing and the method returns false.
    	boolean lockFlag=activity.tryAcquirePlayLock(true);
    	try {
    	if (lockFlag) {
        		switch (touchEvent.getAction()) {

                case MotionEvent.ACTION_DOWN: {
                    downX = touchEvent.getX();
                    downY = touchEvent.getY();
                    // Consuming the down event is what makes Android keep delivering the matching
                    // up event to this listener.
                    return true;
                }
                case MotionEvent.ACTION_UP: {
                    upX = touchEvent.getX();
                    upY = touchEvent.getY();
                    // Deltas are down minus up, so a positive deltaX means a leftward swipe; e.g.
                    // down at 300 and up at 150 gives 150, over the 100 threshold.
                    float deltaX = downX - upX;
                    float deltaY = downY - upY;
                    CustomVideoView customView = (CustomVideoView) sender;
                    RelativeLayout container = ((RelativeLayout)customView.getParent());
                    
                    // Sideways is tested first, so a diagonal over 100 on both axes counts as
                    // sideways; both directions act the same.
                    if (Math.abs(deltaX) > 100) {
                        if (deltaX < 0) {
                            playInFreeSlot(customView);	                        
                            return true;
                        }
                        if (deltaX > 0) {
                        	playInFreeSlot(customView);                           
                           return true;
                        }
                    } else if (Math.abs(deltaY) > 100) {
                    	 if (deltaY < 0) {
                             customView.release();
                             customView.setVisibility(View.GONE);
                             container.setBackgroundResource(R.drawable.cd);
                             return true;
                         }
                         if (deltaY> 0) {
                             customView.release();
                             customView.setVisibility(View.GONE);
                             container.setBackgroundResource(R.drawable.cd);
                             return true;
                         }
                     } else {
                    	 		// A tap on the cell whose controller is already showing deselects
                    	 		// it. Otherwise the previous active video and music have their
                    	 		// controllers hidden and their cell backgrounds reset before this
                    	 		// cell takes over.
                    	 		VideoController mc = customView.listener ;
                    			if (mc.isShowing()==true){
                    				activity.setActiveVideo(null);
                    				mc.hide();
                    				return true;
                    	 		}
                    	 	
                        	if (activity.activeVideo!=null){
                        		activity.activeVideo.listener.hide();
                        		RelativeLayout containerOfPreviousVideo = ((RelativeLayout)activity.activeVideo.getParent());
                        		containerOfPreviousVideo.setBackgroundResource(R.drawable.cell);
                            }
                        	if (activity.activeMusic!=null){
                        		activity.activeMusic.listener.hide();
                        	    RelativeLayout containerOfPreviousMusic = ((RelativeLayout)activity.activeMusic.getParent());
                        		containerOfPreviousMusic.setBackgroundResource(R.drawable.cell);
                            }
                    		activity.setActiveVideo(customView);
                    		container.setBackgroundResource(R.drawable.cell_red);
                    		customView.listener.show(0);
                    		return true;
                    }
                }
                default : return false;
            }
        
    	}} catch (Exception e){
    		e.printStackTrace();
    	} finally {
    		if (lockFlag) {
            	activity.tryAcquirePlayLock(false);
            	}
    		
    	}
    	return false;
    }
}
