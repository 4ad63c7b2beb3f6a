package es.fenrotra.dj;

/**
 * Defines a track to be played on a CDJ
 *
 */
final class TrackItem {

	final MainActivity activity;
	/**
	 * Track file path
	 */
	public String path;
	/**
	 * Track title
	 */
	public String title;
	/**
	 * Resource with the track cover
	 */
	public int drawableRes;

	/**
	 * drawableRes is unboxed, so a null Integer throws here.
	 */
	public TrackItem(MainActivity activity, String title, String path, 
			Integer drawableRes) {
		this.activity = activity;
		this.title = title;
		this.path = path;
		this.drawableRes = drawableRes;
	}

	/**
	 * The list dialog shows toString(), so the title is the row text.
	 */
	@Override
	public final String toString() {
		return title;
	}
}
