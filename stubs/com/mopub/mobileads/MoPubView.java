// Stand-in for the ad network's banner view (com.mopub.mobileads.MoPubView): an empty layout that
// would wrap its ad, so with none it takes no room; it never shows an ad.
package com.mopub.mobileads;

import android.content.Context;
import android.widget.FrameLayout;

public class MoPubView extends FrameLayout {
    private boolean destroyed;

    public MoPubView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    /** No ad network here: nothing is requested and nothing is shown. */
    public void loadAd() {
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    public void destroy() {
        destroyed = true;
    }
}
