/*
 * A frame layout acting as a nested-scrolling child that turns its own vertical drags into
 * pre-scroll offers to a nested-scrolling parent. onInterceptTouchEvent takes over once a move
 * passes the touch slop, and onTouchEvent then sends each move's delta through
 * dispatchNestedPreScroll, starting the nested scroll on down and stopping it on up or cancel.
 * Every NestedScrollingChild call goes to one lazily created helper.
 */
package com.huawei.appgallery.detail.detailbase.animator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.core.view.NestedScrollingChildHelper;
import androidx.core.view.NestedScrollingChild;

import com.huawei.appgallery.foundation.ui.framework.widget.PullUpListView;

public class NestedFrameLayout extends FrameLayout implements NestedScrollingChild {
    private int lastY;
    private boolean loading;
    private PullUpListView pullUpListView;
    private NestedScrollingChildHelper scrollingChildHelper;
    /**
     * Reused output arrays for dispatchNestedPreScroll; their contents are not read afterwards.
     */
    private final int[] scrollConsumed;
    private final int[] scrollOffset;
    private int touchSlop;

    public NestedFrameLayout(Context context) {
        this(context, null);
    }

    public NestedFrameLayout(Context context, @Nullable AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public NestedFrameLayout(Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        scrollOffset = new int[2];
        scrollConsumed = new int[2];
        loading = false;
        setNestedScrollingEnabled(true);
        initTouchSlop(context);
    }

    private void initTouchSlop(Context context) {
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Created on first use, so any delegating method works no matter which is called first,
     * including the constructor's setNestedScrollingEnabled.
     */
    private NestedScrollingChildHelper getScrollingChildHelper() {
        if (scrollingChildHelper == null) {
            scrollingChildHelper = new NestedScrollingChildHelper(this);
        }
        return scrollingChildHelper;
    }

    public void resetPullUpList() {
        PullUpListView pullUpListView = this.pullUpListView;
        if (pullUpListView != null) {
            pullUpListView.notifyScrollChanged();
        }
    }

    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return getScrollingChildHelper().dispatchNestedFling(velocityX, velocityY, consumed);
    }

    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return getScrollingChildHelper().dispatchNestedPreFling(velocityX, velocityY);
    }

    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return getScrollingChildHelper().dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return getScrollingChildHelper().dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    public boolean hasNestedScrollingParent() {
        return getScrollingChildHelper().hasNestedScrollingParent();
    }

    public boolean isNestedScrollingEnabled() {
        return getScrollingChildHelper().isNestedScrollingEnabled();
    }

    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        if (action == 0) {
            lastY = (int) motionEvent.getY();
        } else if (action == 2 && Math.abs(lastY - ((int) motionEvent.getY())) > touchSlop) {
            startNestedScroll(2);
            return true;
        }
        return super.onInterceptTouchEvent(motionEvent);
    }

    public boolean onTouchEvent(MotionEvent motionEvent) {
        // While loading, the gesture is swallowed and nothing is offered to the parent.
        if (loading) {
            return true;
        }
        int action = motionEvent.getAction();
        if (action != 0) {
            if (action == 2) {
                int y = (int) motionEvent.getY();
                // dy is positive when the finger moves up, e.g. lastY 300 to y 280 gives 20; lastY
                // then advances so each move sends only its own step.
                int dy = lastY - y;
                lastY = y;
                dispatchNestedPreScroll(0, dy, scrollConsumed, scrollOffset);
            } else if (action == 1 || action == 3) {
                stopNestedScroll();
            }
        } else {
            lastY = (int) motionEvent.getY();
            startNestedScroll(2);
        }
        // Returning true for every action keeps this view receiving the rest of the gesture.
        return true;
    }

    public void setLoading(boolean isLoading) {
        loading = isLoading;
    }

    public void setNestedScrollingEnabled(boolean enabled) {
        getScrollingChildHelper().setNestedScrollingEnabled(enabled);
    }

    public void setPullUpListView(PullUpListView listView) {
        pullUpListView = listView;
    }

    public boolean startNestedScroll(int axes) {
        return getScrollingChildHelper().startNestedScroll(axes);
    }

    public void stopNestedScroll() {
        getScrollingChildHelper().stopNestedScroll();
    }
}
