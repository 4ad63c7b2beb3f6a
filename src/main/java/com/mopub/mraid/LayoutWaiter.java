package com.mopub.mraid;

import android.os.Handler;
import android.view.View;

final class LayoutWaiter {
    Runnable callback;
    private final Handler handler;
    private final Runnable check = new LayoutCheck(this);
    final View[] views;
    int remaining;

    LayoutWaiter(Handler handler, View[] views) {
        this.handler = handler;
        this.views = views;
    }

    // Counts one view as done and runs the pending callback once none are left.
    static void countDown(LayoutWaiter counter) {
        counter.remaining--;
        if (counter.remaining == 0 && counter.callback != null) {
            counter.callback.run();
            counter.callback = null;
        }
    }

    final void start(Runnable runnable) {
        this.callback = runnable;
        // The count starts at the number of views. Each countDown call lowers it, and the
        // callback runs at zero.
        this.remaining = this.views.length;
        this.handler.post(this.check);
    }

    final void cancel() {
        // Cancels the posted runnable and drops the callback, so later decrements run nothing.
        this.handler.removeCallbacks(this.check);
        this.callback = null;
    }
}
