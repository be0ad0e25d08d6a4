/*
 * Lays out a row of equal, square items so the first sits at the start edge and the last at the
 * end of its cell, with equal gaps between neighbours. Each cell is the total width divided by the
 * span count, and the offsets shift each item within its cell. Offsets are mirrored for
 * right-to-left layouts. The item's icon view is also resized to an itemWidth square on each pass.
 */
package com.huawei.litegames.service.floatwindow.quit;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tortetia.litegames.R;
import com.huawei.appmarket.support.util.LocalRuleAdapter;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int spanCount;
    /**
     * Usable row width in pixels, without outer padding; itemWidth is each item's side.
     */
    private int width;
    private int itemWidth;

    public GridSpacingItemDecoration(int spanCount, int width, int itemWidth) {
        this.spanCount = spanCount;
        this.width = width;
        this.itemWidth = itemWidth;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                               @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;

        // This is the gap between neighbours when the outer items touch both edges. With width
        // 300, 3 spans and itemWidth 84: (300 - 252) / 2 = 24. Integer division drops any
        // remainder.
        int spacing = (width - spanCount * itemWidth) / (spanCount - 1);

        // Cell width minus itemWidth is the slack. The first column puts all of it on its end
        // side, and the last column puts it all on its start side.
        int itemPerColumnWidth = width / spanCount;

        if (column == 0) {
            outRect.left = LocalRuleAdapter.isRTL(view.getContext()) ?
                    (itemPerColumnWidth - itemWidth) : 0;
            outRect.right = LocalRuleAdapter.isRTL(view.getContext()) ?
                    0 : (itemPerColumnWidth - itemWidth);
        } else if (column == spanCount - 1) {
            outRect.left = LocalRuleAdapter.isRTL(view.getContext()) ?
                    0 : (itemPerColumnWidth - itemWidth);
            outRect.right = LocalRuleAdapter.isRTL(view.getContext()) ?
                    (itemPerColumnWidth - itemWidth) : 0;
        } else {
            // Each column shifts its item by the gap minus the slack per preceding column, so with 3
            // spans column 1 gets left 24 - 16 = 8 and right 16 - 8 = 8. Mirrored in RTL.
            int startOffset = column * (spacing - (itemPerColumnWidth - itemWidth));
            int endOffset = (itemPerColumnWidth - itemWidth) - startOffset;
            outRect.left = LocalRuleAdapter.isRTL(view.getContext()) ? endOffset : startOffset;
            outRect.right = LocalRuleAdapter.isRTL(view.getContext()) ? startOffset : endOffset;
        }

        // Makes each bound icon match the width used in the offset math; item views without that
        // icon are left alone.
        View iconView = view.findViewById(R.id.quit_recommend_game_icon);
        if (iconView != null) {
            ViewGroup.LayoutParams layoutParams = iconView.getLayoutParams();
            layoutParams.width = itemWidth;
            layoutParams.height = itemWidth;
            iconView.setLayoutParams(layoutParams);
        }
    }
}
