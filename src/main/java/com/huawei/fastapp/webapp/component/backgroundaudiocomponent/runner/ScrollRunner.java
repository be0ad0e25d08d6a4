/*
 * Plays a linear Scroller animation by reposting itself through an ICarrier, reporting each step
 * as the previous and current offsets. start resets the scroller and offsets and schedules the
 * first step. Each run either reports a move and reposts, or unschedules itself and calls onDone.
 */
package com.huawei.fastapp.webapp.component.backgroundaudiocomponent.runner;

import android.view.animation.LinearInterpolator;
import android.widget.Scroller;

/**
 * scroll runner
 */
public class ScrollRunner implements Runnable {
    private final Scroller mScroller;
    private final ICarrier mCarrier;
    private int lastX;
    private int lastY;

    public ScrollRunner(ICarrier carrier) {
        this.mCarrier = carrier;
        this.mScroller = new Scroller(carrier.getContext(), new LinearInterpolator());
    }

    public boolean isRunning() {
        return !this.mScroller.isFinished();
    }

    @Override
    public void run() {
        // computeScrollOffset returns true while the animation is still going. lastX and lastY are
        // updated after onMove, so the carrier receives the previous and the new position and can
        // work out the step delta.
        if (this.mScroller.computeScrollOffset()) {
            final int currX = this.mScroller.getCurrX();
            final int currY = this.mScroller.getCurrY();
            this.mCarrier.onMove(this.lastX, this.lastY, currX, currY);
            this.mCarrier.post(this);
            this.lastX = currX;
            this.lastY = currY;
        } else {
            this.mCarrier.removeCallbacks(this);
            this.mCarrier.onDone();
        }
    }

    /**
     * start scroll
     *
     * @param x        x
     * @param y        y
     * @param duration duration
     */
    public void start(int x, int y, int duration) {
        // The scroll always starts from (0, 0), which is why the last offsets are reset to 0.
        // Earlier scheduled steps are removed first, so a restart does not run two step chains at
        // once.
        this.mScroller.startScroll(0, 0, x, y, duration);
        this.mCarrier.removeCallbacks(this);
        this.mCarrier.post(this);
        this.lastX = 0;
        this.lastY = 0;
    }
}
