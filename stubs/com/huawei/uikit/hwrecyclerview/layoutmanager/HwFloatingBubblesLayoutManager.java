// Stand-in for the UI widget SDK's HwFloatingBubblesLayoutManager: lays bubbles out in three
// rows that scroll sideways (a GridLayoutManager), with maxMargin dp between them, selected
// bubbles scaled up by selectedScaleRelativeOther, and the initial centre position scrolled to
// on the first layout.
package com.huawei.uikit.hwrecyclerview.layoutmanager;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class HwFloatingBubblesLayoutManager extends GridLayoutManager {
    private static final int ROWS = 3;

    private final HwFloatingBubblesAnimatorParams params;
    private final float density;
    private boolean centred;

    public HwFloatingBubblesLayoutManager(Context context, HwFloatingBubblesAnimatorParams params) {
        super(context, ROWS, RecyclerView.HORIZONTAL, false);
        this.params = params == null ? new HwFloatingBubblesAnimatorParams() : params;
        this.density = context.getResources().getDisplayMetrics().density;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        int margin = (int) (params.getMaxMargin() * density / 2);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == null) {
                continue;
            }
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (lp.leftMargin != margin) {
                lp.setMargins(margin, margin, margin, margin);
                child.setLayoutParams(lp);
            }
            float scale = child.isSelected() ? params.getSelectedScaleRelativeOther() : 1f;
            child.setScaleX(scale);
            child.setScaleY(scale);
        }
        int center = params.getInitialCenterPosition();
        if (!centred && center >= 0 && center < state.getItemCount()) {
            centred = true;
            scrollToPosition(center);
        }
    }
}
