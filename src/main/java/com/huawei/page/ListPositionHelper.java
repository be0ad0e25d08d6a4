/*
 * Every method reads the list's current layout manager on each call, so a manager swapped in later
 * is picked up without rebuilding the helper. A linear manager answers directly. For a staggered
 * grid, the per-span answers are folded into one position: the smallest first visible item and the
 * largest last visible item. GridLayoutManager extends LinearLayoutManager, so it takes the linear
 * branch.
 */
package com.huawei.page;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Reads and sets the scroll position of a list through its layout manager (a linear or a
 * staggered grid one). With any other manager, or none, positions read as -1 and nothing moves.
 */
public class ListPositionHelper {
    @NonNull
    private final RecyclerView recyclerView;

    public ListPositionHelper(@NonNull RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    /**
     * RecyclerView.VERTICAL or RecyclerView.HORIZONTAL.
     */
    public void setOrientation(int orientation) {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Any other manager, or none, leaves the orientation unchanged without an error.
        if (manager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) manager).setOrientation(orientation);
        } else if (manager instanceof StaggeredGridLayoutManager) {
            ((StaggeredGridLayoutManager) manager).setOrientation(orientation);
        }
    }

    public int findFirstVisibleItemPosition() {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) manager).findFirstVisibleItemPosition();
        }
        if (manager instanceof StaggeredGridLayoutManager) {
            // Passing null makes the manager allocate an array with one entry per span. A span
            // showing nothing reports NO_POSITION.
            int[] positions = ((StaggeredGridLayoutManager) manager).findFirstVisibleItemPositions(null);
            int first = -1;
            for (int position : positions) {
                // Empty spans are skipped and the smallest position wins, so spans [4, -1, 3] give
                // 3. If every span is empty, the result stays -1.
                if (position != RecyclerView.NO_POSITION && (first == -1 || position < first)) {
                    first = position;
                }
            }
            return first;
        }
        // NO_POSITION is -1, matching the -1 returned for an empty staggered grid.
        return RecyclerView.NO_POSITION;
    }

    public int findLastVisibleItemPosition() {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) manager).findLastVisibleItemPosition();
        }
        if (manager instanceof StaggeredGridLayoutManager) {
            int last = RecyclerView.NO_POSITION;
            for (int position : ((StaggeredGridLayoutManager) manager).findLastVisibleItemPositions(null)) {
                // NO_POSITION is -1, lower than any real position, so max ignores empty spans
                // without a separate check. Spans [7, -1, 9] give 9, and all-empty spans give -1.
                last = Math.max(last, position);
            }
            return last;
        }
        return RecyclerView.NO_POSITION;
    }

    public int getItemCount() {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // With no layout manager the count reads as 0, not as the adapter's count.
        return manager != null ? manager.getItemCount() : 0;
    }

    /**
     * Shows the item at the position, offset pixels from the start of the list.
     */
    public void scrollToPosition(int position, int offset) {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // A negative position, including NO_POSITION from the find methods above, is ignored. This
        // lets a caller pass a find result straight in without checking it.
        if (position < 0) {
            return;
        }
        if (manager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) manager).scrollToPositionWithOffset(position, offset);
        } else if (manager instanceof StaggeredGridLayoutManager) {
            ((StaggeredGridLayoutManager) manager).scrollToPositionWithOffset(position, offset);
        }
    }
}
