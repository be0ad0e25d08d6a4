/*
 * Sizes a vertical staggered grid list: in scroll-page mode its height is the simulated stacked
 * height of its items, capped by the inner height of the recycler view's movable view; otherwise
 * it measures normally using specs derived from its yoga node. onMeasure caches the computed
 * height, the item count and the index where the cap was reached, and reuses the cached height
 * when the list has not changed in a way that matters. setScrollPage clears that cache and
 * recomputes before requesting layout. The chosen height is written into the parent
 * FastYogaLayout's yoga node so flex layout matches the RecyclerView measurement.
 */
package com.huawei.fastapp.api.view.list;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.FlexRecyclerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.facebook.yoga.YogaConstants;
import com.facebook.yoga.YogaNode;
import com.huawei.fastapp.api.component.list.ListItem;
import com.huawei.fastapp.utils.CommonUtils;
import com.huawei.quickapp.framework.ui.component.QAComponent;
import com.huawei.quickapp.framework.ui.component.YogaUtil;
import com.huawei.quickapp.framework.ui.view.ComponentHost;
import com.huawei.quickapp.framework.ui.view.FastYogaLayout;

/**
 * <b>Description:</b> <br> 瀑布流优化Manager
 */
public class FlexStaggeredGridLayoutManager extends StaggeredGridLayoutManager {
    public static final int DEFAULT_COLUMN_COUNT = 1;
    private static final String TAG = "FlexStaggeredGridLayoutManager";
    private int mMaxHeight;
    private int mHeight;
    private int mItemCount;
    private boolean mScrollPage;
    private int mCurrentPos;
    private int mOverScolledY;
    private FlexRecyclerView mFlexRecyclerView;
    private RecyclerView.Recycler mRecycler;
    private ViewGroup parentView;

    /**
     * Flex StaggeredGrid LayoutManager
     *
     * @param rv FlexRecyclerView
     */
    public FlexStaggeredGridLayoutManager(FlexRecyclerView rv) {
        super(DEFAULT_COLUMN_COUNT, VERTICAL);
        this.mFlexRecyclerView = rv;
        // Integer.MAX_VALUE means no cap index is recorded yet, so the comparison against the item
        // count in onMeasure stays false until getHeightSize sets a real index.
        this.mCurrentPos = Integer.MAX_VALUE;
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        // With auto-measure off, RecyclerView hands measurement straight to this onMeasure
        // override.
        return false;
    }

    @Override
    public void onMeasure(@NonNull RecyclerView.Recycler recycler, @NonNull RecyclerView.State state, int widthSpec,
                          int heightSpec) {
        mRecycler = recycler;
        YogaNode node = YogaUtil.getYogaNode(mFlexRecyclerView);
        int tempMaxHeight = 0;
        // Outside scroll-page mode tempMaxHeight stays 0, which resets the cache in
        // updateMaxHeight when a cap was set before and sends measurement down the normal branch.
        if (mScrollPage) {
            tempMaxHeight = getMoveableHeight();
        } else {
            widthSpec = FlexLayoutUtil.getWidthMeasureSpec(widthSpec, node);
            heightSpec = FlexLayoutUtil.getHeightMeasureSpec(heightSpec, node);
        }
        updateMaxHeight(tempMaxHeight);
        if (mScrollPage && getOrientation() == VERTICAL && tempMaxHeight != 0) {
            int width = View.MeasureSpec.getSize(widthSpec);
            // The cached height is reused if the list already filled the cap and more items exist
            // than the index where the cap was hit, or if the count is unchanged. Example: cap 800
            // reached at index 5; with 10 items, 10 > 5, so the height stays 800 without
            // re-measuring.
            if ((mHeight == tempMaxHeight && state.getItemCount() > mCurrentPos) || state.getItemCount()
                    == mItemCount) {
                setMeasuredDimension(width, mHeight);
                setYogaHeight(mHeight);
            } else {
                int outHeight = getHeightSize(recycler, state.getItemCount(), tempMaxHeight);
                setMeasuredDimension(width, outHeight);
                setYogaHeight(outHeight);
                mHeight = outHeight;
                mItemCount = state.getItemCount();
                // The yoga node is marked dirty so the flex layout runs again with the new height.
                if (node != null) {
                    node.dirty();
                    mFlexRecyclerView.setDirty(true);
                }
            }
        } else {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
            // In normal mode yoga is only invalidated when the item count differs from the last
            // measure.
            if (node != null && mItemCount != getItemCount()) {
                node.dirty();
                mFlexRecyclerView.setDirty(true);
            }
            mItemCount = getItemCount();
        }
    }

    /**
     * Returns the movable view's measured height minus its vertical padding, or 0 when there is no
     * movable view, which turns off scroll-page sizing in onMeasure.
     */
    private int getMoveableHeight() {
        View parent = mFlexRecyclerView.getMoveableView();
        return parent != null
                ? parent.getMeasuredHeight() - parent.getPaddingTop() - parent.getPaddingBottom()
                : 0;
    }

    private void setYogaHeight(int height) {
        // Also caches the parent for later use by beforeMeasure.
        parentView = CommonUtils.checkedCast(mFlexRecyclerView.getParent(), ViewGroup.class, true);
        if (parentView instanceof FastYogaLayout) {
            YogaNode yogaNode = ((FastYogaLayout) parentView).getYogaNodeForView(mFlexRecyclerView);
            // Only a FastYogaLayout parent receives the height; any other parent is left
            // untouched.
            yogaNode.setHeight(height);
        }
    }

    /**
     * Set scroll page
     *
     * @param scrollPage scroll page
     */
    public void setScrollPage(boolean scrollPage) {
        // Acts only on a real toggle; the cache is cleared so the next measure recomputes, and
        // beforeMeasure applies a height or clears the yoga size before layout is requested.
        if (scrollPage != this.mScrollPage) {
            this.mScrollPage = scrollPage;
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
        // Keeps only the unconsumed part of an upward scroll. Example: dy -50 with -20 consumed
        // gives -30; dy 50 with 20 consumed gives 30, clamped to 0.
        mOverScolledY = Math.min(dy - result, 0);
        return result;
    }

    private void beforeMeasure() {
        // Needs a recycler captured by an earlier onMeasure and a non-empty list; otherwise
        // nothing is precomputed.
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
                    // Undefined width and height let yoga size the view from its own measurement
                    // again after leaving scroll-page mode.
                    yogaNode.setWidth(YogaConstants.UNDEFINED);
                    yogaNode.setHeight(YogaConstants.UNDEFINED);
                }
            }
        }
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        FlexLayoutUtil.smoothScrollToPosition(this, recyclerView, state, position);
    }

    private void updateMaxHeight(int tempMaxHeight) {
        // A different cap invalidates the cached count and cap index, forcing getHeightSize to run
        // again.
        if (tempMaxHeight != mMaxHeight) {
            this.mCurrentPos = Integer.MAX_VALUE;
            this.mItemCount = 0;
            this.mMaxHeight = tempMaxHeight;
        }
    }

    /**
     * Simulates staggered placement: each item is measured unconstrained, full-span items go below
     * all columns, and others go to the shortest column. Example with 2 columns and heights 100,
     * 60, 50: [100,0], [100,60], [100,110], giving 110. Stops once the running height exceeds
     * maxHeight, records that index and returns maxHeight.
     */
    private int getHeightSize(RecyclerView.Recycler recycler, int itemCount, int maxHeight) {
        int tempHeight = 0;
        int[] outSize = new int[2];
        int spanCount = getSpanCount();
        if (spanCount < 1) {
            return 0;
        }
        int[] heights = new int[spanCount];

        for (int index = 0; index < itemCount; index++) {
            FlexLayoutUtil.measureChild(this, recycler, index,
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    outSize);
            int columnSpan = getColumnSpanOfItem(recycler, index);
            // The running total is the tallest column, so a full-span item starts below every
            // column and all columns are levelled to its bottom.
            if (columnSpan == getSpanCount()) {
                tempHeight += outSize[1];
                for (int i = 0; i < heights.length; i++) {
                    heights[i] = tempHeight;
                }
            } else {
                int minColumn = getIndexOfMinHeightColumn(heights);
                heights[minColumn] += outSize[1];

                if (heights[minColumn] > tempHeight) {
                    tempHeight = heights[minColumn];
                }
            }
            if (tempHeight > maxHeight) {
                mCurrentPos = index;
                return maxHeight;
            }
            // If the cap is never hit, the last index is recorded instead.
            if (index == itemCount - 1) {
                mCurrentPos = index;
            }
        }
        return tempHeight;
    }

    private int getColumnSpanOfItem(RecyclerView.Recycler recycler, int position) {
        View itemView = recycler.getViewForPosition(position);
        QAComponent childComponent = itemView instanceof ComponentHost
                ? ((ComponentHost) itemView).getComponent()
                : null;
        if (childComponent instanceof ListItem) {
            return ((ListItem) childComponent).getColumnSpan();
        }
        // A non-ListItem child returns -1, which never equals the span count, so it is placed like
        // a single-column item.
        return -1;
    }

    /**
     * The comparison is strict, so when heights tie the leftmost column is chosen.
     */
    private int getIndexOfMinHeightColumn(@NonNull int[] heights) {
        int index = 0;
        for (int i = 0; i < heights.length; i++) {
            if (heights[i] < heights[index]) {
                index = i;
            }
        }
        return index;
    }
}
