/*
 * Flings the displayed image with an OverScroller. fling() seeds the scroller from the current
 * display rectangle and bounds travel so the image edges stay within the view. run() steps the
 * scroller each frame, moves the image by the change since the last frame and reposts itself until
 * the scroll ends. cancelFling aborts the scroller, so the next run returns without reposting.
 */
package com.huawei.fastapp.api.module.media.fresophotoview;

import android.content.Context;
import android.graphics.RectF;
import android.widget.ImageView;
import android.widget.OverScroller;

/**
 * FlingRunnable
 */
public class FlingRunnable implements Runnable {

    private final OverScroller mScroller;
    /**
     * Last scroller position applied, used to turn absolute positions into per-frame offsets.
     */
    private int mCurrentX, mCurrentY;
    TouchDisporter touchDisporter;

    /**
     * FlingRunnable
     *
     * @param context context
     * @param touchDisporter TouchDisporter
     */
    public FlingRunnable(Context context, TouchDisporter touchDisporter) {
        mScroller = new OverScroller(context);
        this.touchDisporter = touchDisporter;
    }

    public void cancelFling() {
        mScroller.abortAnimation();
    }

    public void fling(int viewWidth, int viewHeight, int velocityX, int velocityY) {
        RectF rect = touchDisporter.getDisplayRect();
        if (null == rect) {
            return;
        }
        // Scroll position is the negated left edge, e.g. a left edge of -50 gives 50.
        final int startX = Math.round(-rect.left);
        final int minX, maxX, minY, maxY;
        // A 1500-wide image in a 1000-wide view may scroll between 0 and 500; a narrower image
        // gets a range pinned at its start, so it does not move sideways.
        if (viewWidth < rect.width()) {
            minX = 0;
            maxX = Math.round(rect.width() - viewWidth);
        } else {
            minX = maxX = startX;
        }
        final int startY = Math.round(-rect.top);
        if (viewHeight < rect.height()) {
            minY = 0;
            maxY = Math.round(rect.height() - viewHeight);
        } else {
            minY = maxY = startY;
        }
        mCurrentX = startX;
        mCurrentY = startY;

        // No fling starts when both start positions already sit at their maximum.
        if (startX != maxX || startY != maxY) {
            mScroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY, 0, 0);
        }
    }

    @Override
    public void run() {
        if (mScroller.isFinished()) {
            return;
        }

        ImageView draweeView = touchDisporter.getDraweeView();
        if (null != draweeView) {
            if (mScroller.computeScrollOffset()) {
                final int newX = mScroller.getCurrX();
                final int newY = mScroller.getCurrY();
                // Old minus new, because the scroller position grows as the rectangle's left and
                // top edges shrink.
                touchDisporter.postTranslate(mCurrentX - newX, mCurrentY - newY);
                draweeView.invalidate();
                mCurrentX = newX;
                mCurrentY = newY;
                // Reposted only while computeScrollOffset reports that the scroll is still moving.
                touchDisporter.postOnAnimation(draweeView, this);
            }
        }
    }
}
