/*
 * A Scroller that scales the duration of every timed scroll by mScrollFactor; the default of 1
 * leaves durations unchanged.
 */
package com.ixvozo.institute;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class ScrollerCustomDuration extends Scroller {

    private double mScrollFactor = 1;

    public ScrollerCustomDuration(Context context) {
        super(context);
    }

    public ScrollerCustomDuration(Context context, Interpolator interpolator, boolean flywheel) {
        super(context, interpolator, flywheel);
    }

    public ScrollerCustomDuration(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    /*
     * set the factor slow down multiple
     */
    public void setScrollDurationFactor(double scrollFactor) {
        mScrollFactor = scrollFactor;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The product is truncated to an int: 250 ms at factor 2.5 gives 625 ms, and at 0.3 gives
        // 75 ms.
        super.startScroll(startX, startY, dx, dy, (int) (duration * mScrollFactor));
    }

}
