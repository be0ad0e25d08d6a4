/*
 * Scrolls the RecyclerView that hosts a flexible layout: by pixels, to a data position, to either
 * end, or by a number of items beyond what is visible. The view is resolved once in the
 * constructor; if the host is missing or is not a RecyclerView, every method returns without doing
 * anything. Item counts come from the layout's data source.
 */
package com.tortetia.litegames;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.flexiblelayout.FLayout;
import com.huawei.flexiblelayout.adapter.LayoutManagerHelper;

public class RecyclerScroller {
    private final FLayout layout;
    private final RecyclerView recyclerView;

    public RecyclerScroller(FLayout fLayout) {
        this.layout = fLayout;

        FLayoutHost host = fLayout.getLayoutView();
        RecyclerView rv = null;
        if (host != null && host.getView() instanceof RecyclerView) {
            rv = (RecyclerView) host.getView();
        }
        this.recyclerView = rv;
    }

    /**
     * Scroll by offset
     *
     * @param offsetX offset at X-axis
     * @param offsetY offset at Y-axis
     */
    public void scrollBy(int offsetX, int offsetY) {
        if (recyclerView == null) {
            return;
        }
        recyclerView.scrollBy(offsetX, offsetY);
    }

    public void scrollToEnd(boolean smooth) {
        // -1 is the value scrollToPosition replaces with the data size.
        scrollToPosition(-1, smooth);
    }

    /**
     * Scroll to offset index
     *
     * @param index  offset index
     * @param smooth if smooth scroll
     */
    public void scrollToOffset(int index, boolean smooth) {
        // An offset of zero means no movement, so it returns early.
        if (index == 0 || recyclerView == null) {
            return;
        }
        if (index > 0) {
            int currentLastVisibleIndex = LayoutManagerHelper.findLastVisibleItemPosition(recyclerView.getLayoutManager());
            int itemCount = layout.getDataSource().getSize();
            // The last visible position is clamped so that it never passes the final data index.
            if (currentLastVisibleIndex >= itemCount) {
                currentLastVisibleIndex = itemCount - 1;
            }
            // Example: last visible 7, 10 items, offset 5 gives min(12, 9) = 9.
            index = Math.min(currentLastVisibleIndex + index, itemCount - 1);
        } else {
            int currentFirstVisibleIndex = LayoutManagerHelper.findFirstVisibleItemPosition(recyclerView.getLayoutManager());
            // Example: first visible 3, offset -5 gives max(-2, 0) = 0.
            index = Math.max(currentFirstVisibleIndex + index, 0);
        }
        scrollToPosition(index, smooth);
    }

    /**
     * Scroll to data index
     *
     * @param index  data index, -1 scrolls to the end
     * @param smooth if smooth scroll
     */
    public void scrollToPosition(int index, boolean smooth) {
        if (recyclerView == null) {
            return;
        }
        if (index == -1) {
            // With 10 data items, -1 becomes position 10, the slot right after the last data
            // index.
            index = layout.getDataSource().getSize();
        }

        if (smooth) {
            recyclerView.smoothScrollToPosition(index);
        } else {
            recyclerView.scrollToPosition(index);
        }
    }

    public void scrollToStart(boolean smooth) {
        scrollToPosition(0, smooth);
    }
}
