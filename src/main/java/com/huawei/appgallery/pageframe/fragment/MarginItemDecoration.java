/*
 * Sets fixed left, right and bottom spacing around every RecyclerView item, and adds top spacing
 * only to the item at layout position 0, so gaps between items come from bottom spacing alone.
 */
package com.huawei.appgallery.pageframe.fragment;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class MarginItemDecoration extends RecyclerView.ItemDecoration {
    private int bottom;
    private int left;
    private int right;
    private int top;

    public MarginItemDecoration(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        rect.left = this.left;
        rect.right = this.right;
        rect.bottom = this.bottom;
        // Layout position rather than adapter position is checked, so the first laid-out child
        // gets the top offset; all other items leave rect.top unset.
        if (recyclerView.getChildLayoutPosition(view) == 0) {
            rect.top = this.top;
        }
    }
}
