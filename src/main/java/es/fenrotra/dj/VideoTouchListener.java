/*
 * Turns gestures on a playing video slot into actions, sharing state with MainActivity. Any swipe
 * of more than 100 pixels retires the slot and resumes the library cell it was copied from. A tap
 * makes it the active video and clears the active music. Gestures run only when
 * tryAcquirePlayLock(true) returns true, with tryAcquirePlayLock(false) called in the finally
 * block.
 */
package es.fenrotra.dj;

import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

public final class VideoTouchListener implements View.OnTouchListener {

	private MainActivity activity;

	public VideoTouchListener(MainActivity activity) {
		this.activity = activity;
	}

	private float downX;
	private float downY;
	private float upX;
	private float upY;

	 @Override
    public final boolean onTouch(View sender, MotionEvent touchEvent) {
    	boolean lockFlag=activity.tryAcquirePlayLock(true);
    	try {
    	if (lockFlag) {
        		switch (touchEvent.getAction()) {

                case MotionEvent.ACTION_DOWN: {
                    downX = touchEvent.getX();
                    downY = touchEvent.getY();
                    // Consuming the down event keeps the following up event coming to this
                    // listener.
                    return true;
                }
                case MotionEvent.ACTION_UP: {
                    upX = touchEvent.getX();
                    upY = touchEvent.getY();
                    // Deltas are down minus up; e.g. down at x 200 and up at x 320 gives deltaX
                    // -120, a swipe, since only the size over 100 matters.
                    float deltaX = downX - upX;
                    float deltaY = downY - upY;
                    CustomVideoView customView = (CustomVideoView) sender;
                    // Sideways is tested before vertical, but every direction leads to
                    // retireVideoView.
                    if (Math.abs(deltaX) > 100) {
                        if (deltaX < 0) {
                        	 retireVideoView(customView);
                            return true;
                        }
                        if (deltaX > 0) {
                        	 retireVideoView(customView);

                            return true;
                        }
                    } else if (Math.abs(deltaY) > 100) {
                        if (deltaY < 0) {
                        	 retireVideoView(customView);
                        	 return true;
                        }
                        if (deltaY > 0) {
                            retireVideoView(customView);
                             return true;
                        }
                    } else {
                        // Only one active item is kept: the previous video's controller is hidden
                        // and this slot's cell turns red. Any active music loses its controller,
                        // its red background and its active status.
                        if (activity.activeVideo != null) {
                        	activity.activeVideo.listener.hide();
                           
                        }
                        activity.setActiveVideo(customView);
                	    RelativeLayout container = ((RelativeLayout)activity.findViewById(customView.getId()).getParent());
                	    container.setBackgroundResource(R.drawable.cell_red);
                	    CustomMusicView activeMusic=activity.activeMusic;
                	    if (activeMusic!=null){
                        	activeMusic.listener.hide();
                        	
                        	RelativeLayout containerOfPreviousMusic = ((RelativeLayout)activity.findViewById(activeMusic.getId()).getParent());
                        	containerOfPreviousMusic.setBackgroundResource(R.drawable.cell);
                        	activity.setActiveMusic(null);
                			
                        }
                	    customView.listener.show(0);
                	    // Unlike the swipes, a tap returns false, so Android also passes the up
                	    // event to the view's own onTouchEvent.
                	    return false;
                    }
                }
                default:
                    return false;
            }
         
    	}else {
    		return false;
    	}
    	}catch (Exception e){
    		e.printStackTrace();
    	}finally{
    	
    		if (lockFlag) {
            	activity.tryAcquirePlayLock(false);
            	}
    	}
        return false;
    	
    }

    
    /**
     * Needs sourceViewId to name a view in the activity. Afterwards the slot is hidden, has no
     * touch listener or player, and takes no gestures until playInFreeSlot sets it up again.
     */
    private void retireVideoView(CustomVideoView customVideoViewToRetire){
    	
    	// sourceViewId holds the id of the library cell this slot was started from, set in
    	// CellTouchListener.playInFreeSlot.
    	CustomVideoView customVideoView = (CustomVideoView) activity.findViewById(customVideoViewToRetire.sourceViewId);

         VideoController videoController = customVideoViewToRetire.listener;

         if (videoController != null) {

             videoController.hide();

         }
        
         customVideoViewToRetire.release();
         customVideoViewToRetire.setOnCompletionListener(null);
         customVideoViewToRetire.setOnPreparedListener(null);
         customVideoViewToRetire.setOnTouchListener(null);
         customVideoViewToRetire.setVisibility(View.GONE);
         customVideoViewToRetire.player=null;
         activity.setActiveVideo(null);
         activity.releaseSlot(customVideoViewToRetire.getId());
        	
 
             // The cell was paused by playInFreeSlot when this slot started, so this resumes it.
             customVideoView.start();
        
    }
}
