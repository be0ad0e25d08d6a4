package com.huawei.quickapp.framework.ui.view;

/**
 * Implemented by views that take part in nested scrolling; the listener set here receives their
 * events, and shouldScrollFirst decides whether this view consumes an offset first.
 */
public interface NestedScrollingView {
    /**
     * Set the nested scrolling listener.
     *
     * @param listener referred to {@link NestedScrollingListener}
     */
    void setNestedScrollingListener(NestedScrollingListener listener);

    /**
     * Getter for nested scrolling listener.
     *
     * @return {@link NestedScrollingListener}
     */
    NestedScrollingListener getNestedScrollingListener();

    /**
     * Callback method for the start scroll of nested scroll.
     *
     * @param xVelocity horizontal speed
     * @param yVelocity vertical speed
     */
    void nestedFling(int xVelocity, int yVelocity);

    /**
     * Judge whether this view should scroll first for the given offsets.
     *
     * @param dx horizontal distance
     * @param dy vertical distance
     * @return true if this view should scroll first
     */
    boolean shouldScrollFirst(int dx, int dy);
}
