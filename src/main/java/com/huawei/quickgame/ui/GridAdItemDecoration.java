/*
 * Sets the spacing of a RecyclerView grid of ad tiles by filling in each item's offset rectangle,
 * in one of two modes chosen by the constructor. The three-argument constructor selects grid mode.
 * It checks up front whether the items fit with positive gaps and, if they do not, shrinks the
 * item width and marks the layout compact. In grid mode getItemOffsets splits the leftover width
 * between columns, adds a top gap below the first row and resizes each tile's name label. The
 * five-argument constructor selects the single-row system layout, where offsets come from the
 * given or measured width, optional grid margins and the layout direction.
 */
package com.huawei.quickgame.ui;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.utils.QAViewUtils;
import com.huawei.uikit.hwcolumnsystem.widget.HwColumnSystem;
import com.tortetia.litegames.BooleanResourceUtils;
import com.tortetia.litegames.ColumnSystemUtils;
import com.tortetia.litegames.ViewIds2;

public class GridAdItemDecoration extends RecyclerView.ItemDecoration {
    private static final String TAG = "GridAdItemDecoration";
    /**
     * True only with the five-argument constructor; it sends getItemOffsets down the single-row
     * branch instead of the grid branch.
     */
    private boolean mUseSystemLayout = false;
    private int mSpanCount;
    private int mTotalWidth;
    private int mItemWidth;
    private int mSpacing;
    /**
     * Set by checkGridSpace when the items leave no positive gap; it also makes the name label
     * take the full item width.
     */
    private boolean mCompact = false;
    /**
     * In system-layout mode, true spaces items from mSpacing and half an item width, and false
     * uses fixed 16dp gaps with a 5dp edge margin.
     */
    private boolean mUseGridMargin;

    public GridAdItemDecoration(int spanCount, int totalWidth, int itemWidth) {
        mSpanCount = spanCount;
        mTotalWidth = totalWidth;
        mItemWidth = itemWidth;
        // Only grid mode runs this check, so mItemWidth may already be reduced before any offsets
        // are computed.
        checkGridSpace();
    }

    public GridAdItemDecoration(int spanCount, int itemWidth, int spacing, int totalWidth,
                                boolean useGridMargin) {
        mUseSystemLayout = true;
        mSpanCount = spanCount;
        mItemWidth = itemWidth;
        mSpacing = spacing;
        mTotalWidth = totalWidth;
        mUseGridMargin = useGridMargin;

    }

    private void checkGridSpace() {
        // Width left per gap once every item is placed. For example, a total of 1000 with 4 spans
        // of 260 gives (1000-1040)/3 = -13, so the items are shrunk by 8dp and compact mode is
        // set.
        int space = (mTotalWidth - mSpanCount * mItemWidth) / (mSpanCount - 1);
        if (space <= 0) {
            mItemWidth -= QAViewUtils.dip2px(8);
            mCompact = true;
        }
        FastLogUtils.iF(TAG, "checkGridSpace space: " + space + " mItemWidth: "
                + mItemWidth);
    }

    private void updateGameNameView(View view) {
        Context context = view.getContext();
        HwColumnSystem columnSystem = new HwColumnSystem(context);
        columnSystem.updateConfigation(context);
        // The label is resized only in compact mode or on 8- or 12-column screens; otherwise it
        // keeps its inflated width.
        if (mCompact || ColumnSystemUtils.is8Columns(columnSystem) || ColumnSystemUtils.is12Columns(columnSystem)) {
            TextView nameView = view.findViewById(ViewIds2.grid_ad_name);
            if (nameView == null) {
                FastLogUtils.eF(TAG, "nameView is null");
                return;
            }
            ViewGroup.LayoutParams layoutParams = nameView.getLayoutParams();
            // The label width is capped at 72dp and never exceeds the item width; compact mode
            // always uses the item width.
            int gridWidth = QAViewUtils.dip2px(72);
            if (mCompact || gridWidth > mItemWidth) {
                gridWidth = mItemWidth;
            }
            FastLogUtils.iF(TAG, "updateGameNameView gridWidth: " + gridWidth);
            layoutParams.width = gridWidth;
            nameView.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                               @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (mUseSystemLayout) {
            int recyclerWidth = mTotalWidth;
            // A zero width passed to the constructor means the RecyclerView's measured width is
            // read at layout time.
            if (recyclerWidth == 0) {
                recyclerWidth = parent.getMeasuredWidth();
            }
            int columnSpacing;
            int margin;
            int spanBetween;
            int spanSum;
            FastLogUtils.iF(TAG, "recyclerWidth " + recyclerWidth);
            if (!mUseGridMargin) {
                columnSpacing = QAViewUtils.dip2px(16);
                margin = QAViewUtils.dip2px(5);
                spanBetween = columnSpacing;
                // half of the width left over after items and default spacing
                spanSum = (recyclerWidth - mItemWidth * mSpanCount - (mSpanCount - 1) * spanBetween) / 2;
                // If the leftover is negative, the gap shrinks by the overflow and the margin, and
                // it falls back to 16dp if nothing is left. If the leftover is below the margin,
                // the gap absorbs the shortfall. Otherwise the leftover becomes the edge margin:
                // 1000px with 4 items of 200 and 48px gaps gives 28, which is used as the margin.
                if (spanSum < 0) {
                    spanBetween = spanBetween - Math.abs(spanSum) - margin;
                    if (spanBetween <= 0) {
                        spanBetween = QAViewUtils.dip2px(16);
                    }
                } else if (spanSum < margin) {
                    spanBetween = spanBetween + spanSum - margin;
                } else {
                    margin = spanSum;
                }
                FastLogUtils.iF(TAG, "columnSpacing " + spanBetween + " margin " + margin);
                // The adapter position is compared with span indices, so only position 0 gets the
                // leading margin and position mSpanCount-1 the trailing one; RTL swaps left and
                // right.
                if (parent.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                    outRect.right = position == 0 ? margin : 0;
                    outRect.left = position == mSpanCount - 1 ? margin : spanBetween;
                } else {
                    outRect.left = position == 0 ? margin : 0;
                    outRect.right = position == mSpanCount - 1 ? margin : spanBetween;
                }
                return;
            }
            // Reserves mSpacing plus half an item width and shares the rest as a margin on both
            // sides of each item. For example, 1080px with 4 items of 200 and a spacing of 48
            // gives 1080-800-48-100 = 132, and 132/8 = 16 per side.
            int totalWidthExceptMarginEnd = recyclerWidth - mItemWidth * mSpanCount - mSpacing - mItemWidth / 2;
            int averageMargin = totalWidthExceptMarginEnd / (mSpanCount * 2);
            RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
            int columnSpace = mSpacing;
            int minMargin = QAViewUtils.dip2px(4) / 2;
            // Keeps each side margin at least half of 4dp, so a tight width never gives zero or
            // negative spacing.
            if (averageMargin < minMargin) {
                averageMargin = minMargin;
            }
            if (parent.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                // The first item starts with mSpacing and the last adapter item ends with it;
                // without a layout manager every item's trailing side gets the average margin.
                outRect.right = position == 0 ? mSpacing : averageMargin;
                outRect.left = layoutManager == null || position != layoutManager.getItemCount()
                        - 1 ? averageMargin : columnSpace;
            } else {
                outRect.left = position == 0 ? mSpacing : averageMargin;
                outRect.right = layoutManager == null || position != layoutManager.getItemCount()
                        - 1 ? averageMargin : columnSpace;
            }
            return;
        } else {
            int column = position % mSpanCount;
            int gridWidth = mTotalWidth / mSpanCount;
            // This is the gap per space minus the slack each equal grid cell already leaves around
            // its item. For example, 1000 wide with 4 items of 200 gives cells of 250 and (800
            // wait) (1000-800)/3 = 66, so 66-50 = 16; column 1 then gets left 16 and right 32.
            int itemMargin = (mTotalWidth - (mSpanCount * mItemWidth)) / (mSpanCount - 1) - (gridWidth - mItemWidth);
            outRect.left = column * itemMargin;
            outRect.right = (mSpanCount - 1 - column) * itemMargin;
            // When the boolean resource flag is set, the left and right offsets are swapped,
            // mirroring the column spacing.
            if (BooleanResourceUtils.readBooleanFlag(view.getContext())) {
                outRect.left = outRect.right;
                outRect.right = column * itemMargin;
            }
            FastLogUtils.iF(TAG, "mSpanCount = " + mSpanCount + ", position = " + position);
            // Every row after the first gets a 24dp top gap.
            if (position / mSpanCount > 0) {
                outRect.top = QAViewUtils.dip2px(24);
            }
            // The label is resized on every offset pass, and each pass builds a fresh column
            // system from the view's context.
            updateGameNameView(view);
        }
    }
}
