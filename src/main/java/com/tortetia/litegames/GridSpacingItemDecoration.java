/*
 * Sets RecyclerView item offsets for a grid. Callers set the span count, spacing and top spacing
 * first, and getItemOffsets reads them for each item. Every item gets the top spacing except those
 * in the first row. The horizontal spacing is split by column only once a span count has been set.
 */
package com.tortetia.litegames;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Integer.MAX_VALUE means no span count was set. Every position then counts as first row, so
     * the top gap is always 0 and no left or right offsets are given.
     */
    private int spanCount = Integer.MAX_VALUE;
    private int spacing;
    private int topSpacing;

    @Override // androidx.recyclerview.widget.RecyclerView.ItemDecoration
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.top = this.topSpacing;
        int itemPosition = parent.getChildLayoutPosition(view);
        parent.getChildCount();
        if (isFirstRow(itemPosition)) {
            outRect.top = 0;
        }
        if (this.spanCount != Integer.MAX_VALUE) {
            int i = this.spacing;
            // For spanCount 3 and spacing 30, the share per item is 2*30/3 = 20. Column 0 gets
            // left 0 and right 20, column 1 gets 10 and 10, and column 2 gets 20 and 0, so every
            // gap between columns is 30 and no edge gap is added.
            float per_scaleWidth = ((1.0f * ((float) ((this.spanCount - 1) * i))) / ((float) this.spanCount)) * 1.0f;
            float left = (itemPosition % this.spanCount) * (i - per_scaleWidth);
            outRect.left = (int) left;
            outRect.right = (int) (per_scaleWidth - left);
        }
    }

    boolean isFirstRow(int itemPosition) {
        return itemPosition < this.spanCount;
    }

    public void setSpanCount(int count) {
        this.spanCount = count;
    }

    public void setSpacing(int spacing2) {
        this.spacing = spacing2;
    }

    public void setTopSpacing(int top) {
        this.topSpacing = top;
    }
}
