// Stand-in for the ad network's banner view (com.mopub.mobileads.MoPubView): a plain empty view
// that never shows an ad.
package com.mopub.mobileads;

import android.content.Context;
import android.view.View;

public class MoPubView extends View {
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
