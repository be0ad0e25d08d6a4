package com.huawei.quickgame.ad.directlyplay.carousel;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

/**
 * Shows its child views one at a time and, while auto scroll runs, moves on to the next child at
 * the flipper's interval.
 */
public class CarouselView extends ViewFlipper {
    public CarouselView(Context context) {
        super(context);
    }

    public CarouselView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Starts cycling through the children; with fewer than two children nothing visibly changes.
     */
    public void startAutoScroll() {
        startFlipping();
    }

    public void stopAutoScroll() {
        stopFlipping();
    }
}
