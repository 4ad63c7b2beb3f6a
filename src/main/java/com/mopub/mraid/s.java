package com.mopub.mraid;

import android.os.Handler;
import android.view.View;

final class s {
    Runnable d;
    private final Handler c;
    private final Runnable e = new t(this);
    final View[] b;
    int a;

    s(Handler handler, View[] views, byte marker) {
        this(handler, views);
    }

    private s(Handler handler, View[] views) {
        this.c = handler;
        this.b = views;
    }

    // Counts one view as done and runs the pending callback once none are left.
    static void access$4800(s counter) {
        counter.a--;
        if (counter.a == 0 && counter.d != null) {
            counter.d.run();
            counter.d = null;
        }
    }

    final void a(Runnable runnable) {
        this.d = runnable;
        // The count starts at the number of views. Each access$4800 call lowers it, and the
        // callback runs at zero.
        this.a = this.b.length;
        this.c.post(this.e);
    }

    final void a() {
        // Cancels the posted runnable and drops the callback, so later decrements run nothing.
        this.c.removeCallbacks(this.e);
        this.d = null;
    }
}
