/*
 * Counts a LayoutWaiter down once per view: at once for a view that already has a size, otherwise
 * on that view's next pre-draw pass.
 */
package com.mopub.mraid;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Posted by LayoutWaiter: counts each of its views down once that view is laid out.
 */
final class LayoutCheck implements Runnable {
    private final LayoutWaiter waiter;

    LayoutCheck(LayoutWaiter waiter) {
        this.waiter = waiter;
    }

    @Override
    public final void run() {
        for (final View view : this.waiter.views) {
            // Either dimension above zero is enough; a zero-width view with some height already
            // counts.
            if (view.getWidth() > 0 || view.getHeight() > 0) {
                LayoutWaiter.countDown(this.waiter);
                continue;
            }
            view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // Removing the listener first means later draws of the same view never count
                    // it again.
                    view.getViewTreeObserver().removeOnPreDrawListener(this);
                    LayoutWaiter.countDown(LayoutCheck.this.waiter);
                    return true;
                }
            });
        }
    }
}
