/*
 * Wraps StaggeredGridLayoutManager so that an IndexOutOfBoundsException during layout or a
 * scroll-state change, and any exception during vertical scrolling, is logged and swallowed rather
 * than thrown to the caller. Smooth scrolling to a position goes through an inner
 * LinearSmoothScroller that takes its direction from this manager and aligns the target with the
 * top of the list.
 */
package com.huawei.appgallery.foundation.ui.framework.fragment.v2.layoutmanager;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.tortetia.litegames.FoundationLog;

public class VerticallyStaggeredGridLayoutManager extends StaggeredGridLayoutManager {

    /**
     * Orientation is passed through unchanged, so the constructor itself does not force vertical
     * layout.
     */
    public VerticallyStaggeredGridLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
    }

    public VerticallyStaggeredGridLayoutManager(Context context, AttributeSet attrs,
                                                int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // If the superclass throws partway through, the children stay as it left them and only the
        // error is logged.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            FoundationLog.LOG.e("VerticallyStaggeredGridLayoutManager", "onLayoutChildren IndexOutOfBoundsException");
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        try {
            super.onScrollStateChanged(state);
        } catch (IndexOutOfBoundsException e) {
            FoundationLog.LOG.e("VerticallyStaggeredGridLayoutManager", "onScrollStateChanged IndexOutOfBoundsException");
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Starts at 0 so that a failed scroll reports none of dy as consumed.
        int offset = 0;
        try {
            offset = super.scrollVerticallyBy(dy, recycler, state);
        } catch (Exception e) {
            FoundationLog.LOG.e("VerticallyStaggeredGridLayoutManager", "scrollVerticallyBy Exception", e);
        }
        return offset;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // A new scroller is made for each call, and startSmoothScroll stops any scroller that is
        // already running before starting this one.
        RecyclerView.SmoothScroller smoothScroller = new PositionSmoothScroller(recyclerView.getContext());
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

    private class PositionSmoothScroller extends LinearSmoothScroller {
        public PositionSmoothScroller(Context context) {
            super(context);
        }

        // 重写该方法
        @Override
        public PointF computeScrollVectorForPosition(final int targetPosition) {
            // Reuses the outer manager's vector toward the target, so the scroller knows which way
            // to move before the target view has been laid out.
            return VerticallyStaggeredGridLayoutManager.this.computeScrollVectorForPosition(targetPosition);
        }

        @Override
        protected int getVerticalSnapPreference() {
            // Scrolls until the target item's top lines up with the list's top edge, instead of
            // stopping once the item is merely visible.
            return SNAP_TO_START;
        }
    }
}
