/*
 * Turns gestures on a playing music slot into actions, sharing state with MainActivity. Any swipe
 * of more than 100 pixels on either axis retires the slot and resumes the view it was started
 * from. A tap makes it the active music and clears the active video. Each gesture runs only when
 * tryAcquirePlayLock(true) returns true, and the finally block then calls
 * tryAcquirePlayLock(false).
 */
package es.fenrotra.dj;

import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

public final class MusicTouchListener implements View.OnTouchListener {

	private MainActivity activity;

	public MusicTouchListener(MainActivity activity) {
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
                    // Down minus up: e.g. down at y 400 and up at y 250 gives deltaY 150, a swipe;
                    // moves of at most 100 on both axes count as a tap.
                    float deltaX = downX - upX;
                    float deltaY = downY - upY;
                    CustomMusicView customView = (CustomMusicView) sender;
                    // Every swipe direction ends in retireMusicView; the sideways test only comes
                    // first.
                    if (Math.abs(deltaX) > 100) {
                        if (deltaX < 0) {
                    	   retireMusicView(customView);
                            return true;
                        }
                        if (deltaX > 0) {
                        	 retireMusicView(customView);
                            return true;
                        }
                    } else if (Math.abs(deltaY) > 100) {
                        if (deltaY < 0) {
                        	 retireMusicView(customView);
                            return true;
                        }
                        if (deltaY > 0) {
                        	 retireMusicView(customView);
                            return true;
                        }
                    } else {
                        // Only one of active music and active video is kept. The new music takes
                        // over and the previous music's controller is hidden. Any active video
                        // loses its controller, its red cell background and its active status.
                        if (activity.activeMusic != null) {
                        	activity.activeMusic.listener.hide();
                           
                        }
                        activity.setActiveMusic(customView);
                	    // The view is fetched again by id from the activity, and its parent cell
                	    // gets the red background.
                	    RelativeLayout container = ((RelativeLayout)activity.findViewById(customView.getId()).getParent());
                	    container.setBackgroundResource(R.drawable.cell_red);
                	    CustomVideoView activeVideo=activity.activeVideo;
                	    if (activeVideo!=null){
                        	activeVideo.listener.hide();
                        	
                        	RelativeLayout containerOfPreviousVideo = ((RelativeLayout)activity.findViewById(activeVideo.getId()).getParent());
                        	containerOfPreviousVideo.setBackgroundResource(R.drawable.cell);
                        	activity.setActiveVideo(null);
                			
                        }
                	    customView.listener.show(0);
                	    return true;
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
     * Needs a view with this sourceViewId in the activity and a live player on both views.
     * Afterwards the retired view is hidden, with no touch listener and no player.
     */
    private void retireMusicView(CustomMusicView customMusicViewToRetire){
    	
    	// The view to resume is looked up by its id, kept in sourceViewId.
    	CustomMusicView customMusicView = (CustomMusicView) activity.findViewById(customMusicViewToRetire.sourceViewId);

         VideoController videoController = customMusicViewToRetire.listener;

         if (videoController != null) {

             videoController.hide();

         }
         final MediaPlayer mediaPlayer = customMusicViewToRetire.player;
         final MediaPlayer sourcePlayer = customMusicView.player;
         // The retired player is stopped, detached and released before its slot is freed. The
         // other view's player was captured above and is started last.
         mediaPlayer.stop();
         mediaPlayer.setOnCompletionListener(null);
         mediaPlayer.setOnPreparedListener(null);
         mediaPlayer.release();
         customMusicViewToRetire.setOnTouchListener(null);
         customMusicViewToRetire.setVisibility(View.GONE);
         customMusicViewToRetire.player=null;
         // The view's id is passed to releaseSlot only after its player is released and the view
         // hidden.
         activity.setActiveMusic(null);
    	 activity.releaseSlot(customMusicViewToRetire.getId());
        	
        	
             sourcePlayer.start();
        
    }
}
