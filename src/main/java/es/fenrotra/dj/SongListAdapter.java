/*
 * Lists tracks in the platform's dialog item layout. Each row shows the track's toString text with
 * the track's cover image to the left of it.
 */
package es.fenrotra.dj;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

final class SongListAdapter extends ArrayAdapter<Object> {
	
	final MainActivity activity;

	SongListAdapter(MainActivity activity, Context context, TrackItem[] tracks) {
		super(context, android.R.layout.select_dialog_item, android.R.id.text1, tracks);
		this.activity = activity;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		TextView textView = (TextView) view.findViewById(android.R.id.text1);
		// The image comes from activity.mediaItems at the same position, not from the array given
		// to the constructor, so both arrays need the same order and length.
		textView.setCompoundDrawablesWithIntrinsicBounds(activity.mediaItems[position].drawableRes, 0, 0, 0);
	
		// Converts 5 dp to pixels with rounding: at density 2.0, 5 * 2.0 + 0.5 = 10.5, which
		// truncates to 10 px.
		int dp5 = (int) (5 * activity.getResources().getDisplayMetrics().density + 0.5f);
		textView.setCompoundDrawablePadding(dp5);
	
		return view;
	}
}
