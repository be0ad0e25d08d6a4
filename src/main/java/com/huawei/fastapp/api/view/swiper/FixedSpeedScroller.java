package com.huawei.fastapp.api.view.swiper;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * Extending Scroller to control the sliding speed of swiper components
 */
public class FixedSpeedScroller extends Scroller {

    /**
     * Fixed scroll duration, -1 means the Scroller's own duration is used
     */
    private int speed = -1;


    public FixedSpeedScroller(Context context) {
        super(context);
    }

    public FixedSpeedScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    /**
     * Override Scroller's method for starting scrolling: use the Scroller system default scrolling time,
     * or set the swiper's sliding time according to fixed speed
     * @param startX starting x-axis
     * @param startY starting y-axis
     * @param dx the distance to shift along the x-axis
     * @param dy the distance to shift along the y-axis
     */
    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        // A set speed replaces the Scroller's default duration.
        if (speed == -1) {
            super.startScroll(startX, startY, dx, dy);
        } else {
            super.startScroll(startX, startY, dx, dy, speed);
        }
    }

    /**
     * Override Scroller's method for starting scrolling, taking into account the slide time length,
     * and prescribing the duration according to fixed speed
     * @param startX starting x-axis
     * @param startY starting y-axis
     * @param dx the distance to shift along the x-axis
     * @param dy the distance to shift along the y-axis
     * @param duration gliding time
     */
    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // A set speed also overrides the duration passed by the caller, so every swipe takes the
        // same time.
        if (speed == -1) {
            super.startScroll(startX, startY, dx, dy, duration);
        } else {
            super.startScroll(startX, startY, dx, dy, speed);
        }
    }
}
