// Stand-in for the UI widget SDK's HwRecyclerView: a plain RecyclerView with a settable fling
// speed limit, a listener for drags past its top that can be switched off, and a jump to the top.
package com.huawei.uikit.hwrecyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public class HwRecyclerView extends RecyclerView {
    private int maxFlingVelocity = -1;
    private HwOnOverScrollListener overScrollListener;
    private float overScrollStartY = -1f;
    private boolean overScrollEnabled = true;

    public HwRecyclerView(Context context) {
        super(context);
    }

    public HwRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HwRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Flings faster than velocity (pixels per second) are slowed down to it. */
    public void setMaxFlingVelocity(int velocity) {
        maxFlingVelocity = velocity;
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        if (maxFlingVelocity > 0) {
            velocityX = Math.max(-maxFlingVelocity, Math.min(maxFlingVelocity, velocityX));
            velocityY = Math.max(-maxFlingVelocity, Math.min(maxFlingVelocity, velocityY));
        }
        return super.fling(velocityX, velocityY);
    }

    /** Switches the tracking of drags past the top (and its listener calls) on or off. */
    public void enableOverScroll(boolean enabled) {
        overScrollEnabled = enabled;
        if (!enabled && overScrollStartY >= 0) {
            overScrollStartY = -1f;
            if (overScrollListener != null) {
                overScrollListener.onOverScrollEnd();
            }
        }
    }

    /** Stops any scroll in progress and shows the first item. */
    public void scrollToTop() {
        stopScroll();
        scrollToPosition(0);
    }

    public void setOverScrollListener(HwOnOverScrollListener listener) {
        overScrollListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (overScrollListener != null && overScrollEnabled) {
            trackOverScroll(e);
        }
        return super.onTouchEvent(e);
    }

    private void trackOverScroll(MotionEvent e) {
        int action = e.getActionMasked();
        if (action == MotionEvent.ACTION_MOVE) {
            if (overScrollStartY < 0 && !canScrollVertically(-1)) {
                overScrollStartY = e.getY();
                overScrollListener.onOverScrollStart();
            } else if (overScrollStartY >= 0 && getHeight() > 0) {
                float fraction = Math.max(0f, e.getY() - overScrollStartY) / getHeight();
                overScrollListener.onOverScrolled(Math.min(1f, fraction));
            }
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && overScrollStartY >= 0) {
            overScrollStartY = -1f;
            overScrollListener.onOverScrollEnd();
        }
    }
}
