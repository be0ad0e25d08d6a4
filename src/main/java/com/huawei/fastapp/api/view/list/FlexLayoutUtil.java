/*
 * Helpers for a RecyclerView-based list: scrolling an item to the viewport start, forcing width
 * and height measure specs to EXACTLY, and measuring one child with its margins. Both spec helpers
 * follow one rule: a nonzero spec with a positive size becomes EXACTLY at that size. A zero spec
 * instead takes the parent Yoga node's layout size, but only when the current node is its parent's
 * sole child.
 */
package com.huawei.fastapp.api.view.list;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.yoga.YogaNode;
import com.huawei.fastapp.utils.CommonUtils;
import com.huawei.fastapp.utils.FastLogUtils;

public class FlexLayoutUtil {
    public static final String TAG = "FlexLayoutUtil";

    /**
     * Action for scrolling a section to top.
     */
    static void smoothScrollToPosition(RecyclerView.LayoutManager layoutManager, RecyclerView recyclerView, RecyclerView.State state, int position) {
        // Both snap preferences are SNAP_TO_START, so the target item ends aligned with the top or
        // left edge rather than merely scrolled into view.
        RecyclerView.SmoothScroller linearSmoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected int getVerticalSnapPreference() {
                return LinearSmoothScroller.SNAP_TO_START;
            }
            @Override
            protected int getHorizontalSnapPreference() {
                return LinearSmoothScroller.SNAP_TO_START;
            }
        };

        linearSmoothScroller.setTargetPosition(position);
        layoutManager.startSmoothScroll(linearSmoothScroller);
    }

    public static int getWidthMeasureSpec(int widthMeasureSpec, YogaNode current) {
        YogaNode parent = null;
        boolean isSingleChild = false;
        if (current != null) {
            parent = current.getParent();
            if (parent.getChildCount() == 1) {
                isSingleChild = true;
            }
        }
        // A zero spec is mode UNSPECIFIED with size 0, so only a nonzero spec has a size to keep;
        // for example AT_MOST 500 becomes EXACTLY 500.
        if (0 != widthMeasureSpec) {
            final int specMode = View.MeasureSpec.getMode(widthMeasureSpec);
            final int specSize = View.MeasureSpec.getSize(widthMeasureSpec);
            if (specSize > 0 && specMode != View.MeasureSpec.EXACTLY) {
                widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(specSize, View.MeasureSpec.EXACTLY);
            }
        } else if (isSingleChild) {
            // With no spec, the parent's laid-out width is rounded, for example 319.6 gives
            // EXACTLY 320; a width of zero or less leaves the spec at 0.
            float layoutWidth = parent.getLayoutWidth();
            if (layoutWidth > 0) {
                widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(Math.round(layoutWidth), View.MeasureSpec.EXACTLY);
            }
        } else {
            FastLogUtils.d(TAG,"Other cases.");
        }
        return widthMeasureSpec;
    }

    /**
     * Same rule as getWidthMeasureSpec, applied to the height spec and the parent's layout height.
     */
    public static int getHeightMeasureSpec(int heightMeasureSpec, YogaNode current) {
        YogaNode parent = null;
        boolean isSingleChild = false;
        if (current != null) {
            parent = current.getParent();
            if (parent.getChildCount() == 1) {
                isSingleChild = true;
            }
        }
        if (0 != heightMeasureSpec) {
            final int specMode = View.MeasureSpec.getMode(heightMeasureSpec);
            final int specSize = View.MeasureSpec.getSize(heightMeasureSpec);
            if (specSize > 0 && specMode != View.MeasureSpec.EXACTLY) {
                heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(specSize, View.MeasureSpec.EXACTLY);
            }
        } else if (isSingleChild) {
            float layoutHeight = parent.getLayoutHeight();
            if (layoutHeight > 0) {
                heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(Math.round(layoutHeight), View.MeasureSpec.EXACTLY);
            }
        } else {
            FastLogUtils.d(TAG,"Other cases.");
        }
        return heightMeasureSpec;
    }

    static void measureChild(RecyclerView.LayoutManager layoutManager, RecyclerView.Recycler recycler, int adapterPosition, int spSpec, int hSpec, int[] sizes) {
        FastLogUtils.d(TAG, "measure child in position : " + adapterPosition);
        // A view already laid out at this position is measured; otherwise the recycler supplies
        // one.
        View preMeasureView = layoutManager.findViewByPosition(adapterPosition);
        if (preMeasureView == null) {
            FastLogUtils.d(TAG, "measureChild find view by position failed.");
            preMeasureView = recycler.getViewForPosition(adapterPosition);
        }

        RecyclerView.LayoutParams layoutParams = CommonUtils.checkedCast(preMeasureView.getLayoutParams(),
                RecyclerView.LayoutParams.class, true);
        // Each child spec comes from the given spec minus the layout manager's padding on that
        // axis, combined with the child's LayoutParams size.
        preMeasureView.measure(
                ViewGroup.getChildMeasureSpec(spSpec, layoutManager.getPaddingLeft() + layoutManager.getPaddingRight(),
                        layoutParams.width),
                ViewGroup.getChildMeasureSpec(hSpec, layoutManager.getPaddingTop() + layoutManager.getPaddingBottom(),
                        layoutParams.height));
        // The width goes into sizes[0] and the height into sizes[1], each including margins, so
        // the caller must pass an array of at least two elements.
        sizes[0] = preMeasureView.getMeasuredWidth() + layoutParams.leftMargin
                + layoutParams.rightMargin; // 宽
        sizes[1] = preMeasureView.getMeasuredHeight() + layoutParams.bottomMargin + layoutParams.topMargin; // 高
    }
}
