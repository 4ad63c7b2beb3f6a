package com.mopub.mraid;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Posted by s: counts each of its views down once that view is laid out.
 */
final class t implements Runnable {
    private final s a;

    t(s waiter) {
        this.a = waiter;
    }

    @Override
    public final void run() {
        for (final View view : this.a.b) {
            if (view.getWidth() > 0 || view.getHeight() > 0) {
                s.access$4800(this.a);
                continue;
            }
            view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    view.getViewTreeObserver().removeOnPreDrawListener(this);
                    s.access$4800(t.this.a);
                    return true;
                }
            });
        }
    }
}
