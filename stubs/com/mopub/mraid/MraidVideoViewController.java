// Stand-in for the ad SDK's full-screen video controller (com.mopub.mraid.MraidVideoViewController):
// b is its close view; access$5600 marks the video as ended.
package com.mopub.mraid;

import android.view.View;

public class MraidVideoViewController {
    View b;
    boolean ended;

    MraidVideoViewController(View closeView) {
        this.b = closeView;
    }

    static void access$5600(MraidVideoViewController controller) {
        controller.ended = true;
    }
}
