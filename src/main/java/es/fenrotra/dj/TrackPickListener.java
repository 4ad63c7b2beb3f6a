/*
 * Inserts the track picked from a list dialog into the CDJ whose id is stored in
 * activity.selectedViewId. That CDJ's video view and music view pair is passed to insertTrack
 * together with the picked item.
 */
package es.fenrotra.dj;

import android.content.DialogInterface;

/**
 * Inserts the selected track into a CDJ
 *
 */
final class TrackPickListener implements DialogInterface.OnClickListener {
	
	final MainActivity activity;

	TrackPickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)   
	{
		// which is the clicked row index. It is used only when mediaItems exists and the index is
		// inside it, and nothing happens when the selected id matches none of the six CDJs.
		if (activity.mediaItems != null && which < activity.mediaItems.length) {
	    	if (activity.selectedViewId == R.id.cd1) { 
				activity.insertTrack(activity.videoView1, activity.musicView1, activity.mediaItems[which]);
			}
			else if (activity.selectedViewId == R.id.cd2) {
				activity.insertTrack(activity.videoView2, activity.musicView2, activity.mediaItems[which]);
			}
			else if (activity.selectedViewId == R.id.cd3) {
				activity.insertTrack(activity.videoView3, activity.musicView3, activity.mediaItems[which]);
			}
			else if (activity.selectedViewId == R.id.cd4) {
				activity.insertTrack(activity.videoView4, activity.musicView4, activity.mediaItems[which]);
			}
			else if (activity.selectedViewId == R.id.cd5) {
				activity.insertTrack(activity.videoView5, activity.musicView5, activity.mediaItems[which]);
			}
			else if (activity.selectedViewId == R.id.cd6) {
				activity.insertTrack(activity.videoView6, activity.musicView6, activity.mediaItems[which]);
			}	    	
		}
    }
}
