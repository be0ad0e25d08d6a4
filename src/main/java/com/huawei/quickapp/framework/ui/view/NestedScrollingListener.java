package com.huawei.quickapp.framework.ui.view;

/**
 * Listener installed through NestedScrollingView to receive its fling and over-scroll callbacks.
 */
public interface NestedScrollingListener {
    /**
     * Callback method for the start scroll of nested scroll.
     *
     * @param xVelocity horizontal speed
     * @param yVelocity vertical speed
     */
    void onFling(int xVelocity, int yVelocity);

    /**
     * Callback method for the offset changes of scrolling.
     *
     * @param dx horizontal distance
     * @param dy vertical distance
     */
    void onOverScrolled(int dx, int dy);
}
