// Stand-in for the ad SDK's full-screen video controller (com.mopub.mraid.MraidVideoViewController):
// closeView is its close view; markVideoEnded marks the video as ended.
package com.mopub.mraid;

import android.view.View;

public class MraidVideoViewController {
    View closeView;
    boolean ended;

    MraidVideoViewController(View closeView) {
        this.closeView = closeView;
    }

    static void markVideoEnded(MraidVideoViewController controller) {
        controller.ended = true;
    }
}
