/*
 * Vertical grid manager for a FlexRecyclerView whose size comes from Yoga. In normal mode it turns
 * the node's sizes into measure specs through FlexLayoutUtil, measures as a plain grid and marks
 * the node dirty when the item count changes. In scroll-page mode it measures items itself in
 * getHeightSize, caps the height at the content height of the moveable view, and writes the result
 * both as the measured size and into the parent FastYogaLayout's node for the recycler. mHeight,
 * mItemCount, mCurrentPos and mMaxHeight cache the last capped measurement; updateMaxHeight and
 * setScrollPage clear that cache so the next pass measures again.
 */
package com.huawei.fastapp.api.view.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.FlexRecyclerView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.yoga.YogaConstants;
import com.facebook.yoga.YogaNode;
import com.huawei.fastapp.utils.CommonUtils;
import com.huawei.quickapp.framework.ui.component.YogaUtil;
import com.huawei.quickapp.framework.ui.view.FastYogaLayout;

/**
 * <b>Description:</b> <br> 网格列表Manager, measured from the Yoga node of its recycler view like
 * FlexStaggeredGridLayoutManager.
 */
public class FlexGridLayoutManager extends GridLayoutManager {
    public static final int DEFAULT_COLUMN_COUNT = 1;
    private static final String TAG = "FlexGridLayoutManager";
    /**
     * The cap that the cached measurement was taken against.
     */
    private int mMaxHeight;
    private int mHeight;
    /**
     * Item count at the last measurement, used to spot changes.
     */
    private int mItemCount;
    private boolean mScrollPage;
    /**
     * Index where getHeightSize stopped, at the cap or at the last item; Integer.MAX_VALUE means
     * not known, so the test against the item count cannot pass.
     */
    private int mCurrentPos;
    /**
     * Unconsumed part of the last upward scroll, 0 or negative.
     */
    private int mOverScolledY;
    private FlexRecyclerView mFlexRecyclerView;
    /**
     * Kept from onMeasure so that beforeMeasure, called from setScrollPage, can measure items
     * outside a layout pass.
     */
    private RecyclerView.Recycler mRecycler;
    private ViewGroup parentView;

    /**
     * Flex Grid LayoutManager
     *
     * @param context context
     * @param rv FlexRecyclerView
     */
    public FlexGridLayoutManager(Context context, FlexRecyclerView rv) {
        super(context, DEFAULT_COLUMN_COUNT, VERTICAL, false);
        this.mFlexRecyclerView = rv;
        this.mCurrentPos = Integer.MAX_VALUE;
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        // Turned off so this class's onMeasure decides the size, not RecyclerView's auto-measure.
        return false;
    }

    @Override
    public void onMeasure(@NonNull RecyclerView.Recycler recycler, @NonNull RecyclerView.State state, int widthSpec,
                          int heightSpec) {
        mRecycler = recycler;
        YogaNode node = YogaUtil.getYogaNode(mFlexRecyclerView);
        int tempMaxHeight = 0;
        // In page mode the specs are left as given and only the cap is read.
        if (mScrollPage) {
            tempMaxHeight = getMoveableHeight();
        } else {
            widthSpec = FlexLayoutUtil.getWidthMeasureSpec(widthSpec, node);
            heightSpec = FlexLayoutUtil.getHeightMeasureSpec(heightSpec, node);
        }
        updateMaxHeight(tempMaxHeight);
        // A cap of 0, meaning no moveable view, falls back to normal measuring even in page mode.
        if (mScrollPage && getOrientation() == VERTICAL && tempMaxHeight != 0) {
            int width = View.MeasureSpec.getSize(widthSpec);
            // The cache is reused when it already reached the cap and there are more items than
            // the stop index, or when the item count is unchanged. For example, with a cap of 600,
            // mHeight 600, a stop at index 7 and now 12 items, the height stays 600.
            if ((mHeight == tempMaxHeight && state.getItemCount() > mCurrentPos) || state.getItemCount()
                    == mItemCount) {
                setMeasuredDimension(width, mHeight);
                setYogaHeight(mHeight);
            } else {
                // Measures rows one by one until the cap is reached.
                int outHeight = getHeightSize(recycler, state.getItemCount(), tempMaxHeight);
                setMeasuredDimension(width, outHeight);
                setYogaHeight(outHeight);
                mHeight = outHeight;
                mItemCount = state.getItemCount();
                // The new height is only picked up if the Yoga node is marked for layout again.
                if (node != null) {
                    node.dirty();
                    mFlexRecyclerView.setDirty(true);
                }
            }
        } else {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
            // Marks the node dirty only when items were added or removed.
            if (node != null && mItemCount != getItemCount()) {
                node.dirty();
                mFlexRecyclerView.setDirty(true);
            }
            mItemCount = getItemCount();
        }
    }

    /**
     * Content height of the moveable view, or 0 when there is none.
     */
    private int getMoveableHeight() {
        View parent = mFlexRecyclerView.getMoveableView();
        // Padding is excluded, so the cap is the space left for content.
        return parent != null
                ? parent.getMeasuredHeight() - parent.getPaddingTop() - parent.getPaddingBottom()
                : 0;
    }

    private void setYogaHeight(int height) {
        // Kept in parentView for later use in beforeMeasure.
        parentView = CommonUtils.checkedCast(mFlexRecyclerView.getParent(), ViewGroup.class, true);
        if (parentView instanceof FastYogaLayout) {
            YogaNode yogaNode = ((FastYogaLayout) parentView).getYogaNodeForView(mFlexRecyclerView);
            yogaNode.setHeight(height);
        }
    }

    /**
     * Set scroll page
     *
     * @param scrollPage scroll page
     */
    public void setScrollPage(boolean scrollPage) {
        if (scrollPage != this.mScrollPage) {
            this.mScrollPage = scrollPage;
            // Clears the cache, then applies the new mode straight to the Yoga node before the
            // relayout is asked for.
            this.mMaxHeight = 0;
            this.mItemCount = 0;
            this.mCurrentPos = Integer.MAX_VALUE;
            this.mHeight = 0;
            beforeMeasure();
            mFlexRecyclerView.resumeRequestLayout();
            mFlexRecyclerView.requestLayout();
        }
    }

    /**
     * Get over scrolled y
     *
     * @return scrolled y
     */
    public int getOverScrolledY() {
        return mOverScolledY;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int result = super.scrollVerticallyBy(dy, recycler, state);
        // Records only the unconsumed part of an upward scroll.
        mOverScolledY = Math.min(dy - result, 0);
        return result;
    }

    private void beforeMeasure() {
        // Runs only for a vertical list that has been measured once and holds items.
        if (!(getOrientation() == VERTICAL && mRecycler != null && mFlexRecyclerView != null && getItemCount() != 0)) {
            return;
        }
        if (parentView == null) {
            parentView = CommonUtils.checkedCast(mFlexRecyclerView.getParent(), ViewGroup.class, true);
        }
        if (parentView != null) {
            if (mScrollPage) {
                int tempMaxHeight = getMoveableHeight();
                updateMaxHeight(tempMaxHeight);
                this.mItemCount = getItemCount();
                this.mHeight = getHeightSize(mRecycler, mItemCount, tempMaxHeight);
                setYogaHeight(mHeight);
            } else {
                if (parentView instanceof FastYogaLayout) {
                    YogaNode yogaNode = ((FastYogaLayout) parentView).getYogaNodeForView(mFlexRecyclerView);
                    // UNDEFINED lets the node size itself from measuring again instead of a fixed
                    // page-mode height.
                    yogaNode.setWidth(YogaConstants.UNDEFINED);
                    yogaNode.setHeight(YogaConstants.UNDEFINED);
                }
            }
        }
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // Scrolling is handed to FlexLayoutUtil.
        FlexLayoutUtil.smoothScrollToPosition(this, recyclerView, state, position);
    }

    private void updateMaxHeight(int tempMaxHeight) {
        if (tempMaxHeight != mMaxHeight) {
            this.mCurrentPos = Integer.MAX_VALUE;
            this.mItemCount = 0;
            this.mMaxHeight = tempMaxHeight;
        }
    }

    /**
     * Simulates grid placement. Items fill a row until their spans exceed the span count, and a
     * row is as high as its highest item. E.g. two columns with items 100, 50 and 30 give rows of
     * 100 and 30, so 130.
     */
    private int getHeightSize(RecyclerView.Recycler recycler, int itemCount, int maxHeight) {
        int spanCount = getSpanCount();
        // No columns means no rows, so the height is 0.
        if (spanCount < 1) {
            return 0;
        }
        SpanSizeLookup lookup = getSpanSizeLookup();
        int[] outSize = new int[2];
        int tempHeight = 0;
        int rowHeight = 0;
        int usedSpans = 0;
        for (int index = 0; index < itemCount; index++) {
            // Each item is measured with no limit on either axis; outSize[1] receives its height.
            FlexLayoutUtil.measureChild(this, recycler, index,
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    outSize);
            // The span is clamped to at least 1 and at most the span count, so 5 spans in a
            // 3-column grid become 3.
            int spanSize = Math.min(Math.max(lookup.getSpanSize(index), 1), spanCount);
            // An item that does not fit in the current row closes it and starts a new one.
            if (usedSpans + spanSize > spanCount) {
                tempHeight += rowHeight;
                rowHeight = 0;
                usedSpans = 0;
            }
            usedSpans += spanSize;
            rowHeight = Math.max(rowHeight, outSize[1]);
            // Stops at the cap and records the index in mCurrentPos.
            if (tempHeight + rowHeight > maxHeight) {
                mCurrentPos = index;
                return maxHeight;
            }
            // Every item fitted, so the stop index is the last item.
            if (index == itemCount - 1) {
                mCurrentPos = index;
            }
        }
        // The last, still open row is included in the total.
        return tempHeight + rowHeight;
    }
}
