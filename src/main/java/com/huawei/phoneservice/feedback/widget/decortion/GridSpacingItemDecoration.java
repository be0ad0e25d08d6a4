/*
 * Sets grid item offsets for a RecyclerView: every item outside the first row gets the top
 * spacing, and once a span count is set the horizontal spacing is shared so each column gives up
 * equal width.
 */
package com.huawei.phoneservice.feedback.widget.decortion;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int spanCount = Integer.MAX_VALUE;
    private int topSpacing;
    private int horizontalSpacing;

    public GridSpacingItemDecoration() {
    }


    public void setHorizontalSpacing(int horizontalSpacing) {
        this.horizontalSpacing = horizontalSpacing;
    }

    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
    }

    public void setTopSpacing(int topSpacing) {
        this.topSpacing = topSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.top = this.topSpacing;
        int position = parent.getChildLayoutPosition(view);
        // Without setSpanCount every position is below Integer.MAX_VALUE, so no item gets a top
        // gap.
        if(position < spanCount){
            outRect.top = 0;
        }
        if (spanCount==Integer.MAX_VALUE) {
            return;
        }

        // Example with 3 columns and spacing 30: each column gives up 20, and left/right come out
        // as 0/20, 10/10 and 20/0.
        float totalSpacing = (spanCount-1) * horizontalSpacing*1.0f;
        float spacing = totalSpacing / spanCount;
        float left = position % spanCount * (horizontalSpacing - spacing);

        outRect.left = (int) left;
        outRect.right = (int) (spacing - left);

    }
}
