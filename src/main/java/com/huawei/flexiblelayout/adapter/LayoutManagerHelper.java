/*
 * Reads visible positions, orientation and span count from a RecyclerView layout manager. It has
 * one branch for the linear family, which includes grid, and one for staggered grids. Any other
 * manager yields NO_POSITION, an unchanged array, vertical orientation or a span count of 1. The
 * array variants size a fresh buffer from getSpanCount, so it has one slot for each span the
 * manager reports.
 */
package com.huawei.flexiblelayout.adapter;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.Arrays;

/**
 * Helper for accessing {@link RecyclerView.LayoutManager}
 */
public class LayoutManagerHelper {
    /**
     * Find first visible item position in layout manager.
     * @param layoutManager layout manager
     * @return position of first visible item
     */
    public static int findFirstVisibleItemPosition(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int[] positions = ((StaggeredGridLayoutManager) layoutManager).findFirstVisibleItemPositions(null);
            // Picks the smallest position over all spans, skipping spans with no visible item;
            // e.g. spans reporting 5, NO_POSITION, 3 give 3, and all NO_POSITION gives -1.
            int targetPos = -1;
            for (int pos : positions) {
                if (pos == RecyclerView.NO_POSITION) {
                    continue;
                }
                if (targetPos == -1 || pos < targetPos) {
                    targetPos = pos;
                }
            }
            return targetPos;
        }
        return RecyclerView.NO_POSITION;
    }

    /**
     * Find first visible item positions in layout manager.
     * @param layoutManager layout manager
     * @return position of first visible item
     */
    public static int[] findFirstVisibleItemPositions(RecyclerView.LayoutManager layoutManager, int[] positions) {
        // A null buffer is replaced by one with a slot per span, pre-filled with NO_POSITION so
        // that slots a branch does not write still read as no position.
        if (positions == null) {
            positions = new int[getSpanCount(layoutManager)];
            Arrays.fill(positions, RecyclerView.NO_POSITION);
        }
        if (layoutManager instanceof LinearLayoutManager) {
            // A linear manager counts as one span here, so only slot 0 is written.
            positions[0] = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            ((StaggeredGridLayoutManager) layoutManager).findFirstVisibleItemPositions(positions);
        }
        return positions;
    }

    /**
     * Find last visible item position in layout manager.
     * @param layoutManager layout manager
     * @return position of last visible item
     */
    public static int findLastVisibleItemPosition(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int[] positions = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null);
            // Takes the largest position over all spans. NO_POSITION is -1, so it never beats the
            // starting value; e.g. 7, 9, NO_POSITION give 9.
            int targetPos = -1;
            for (int pos : positions) {
                if (pos > targetPos) {
                    targetPos = pos;
                }
            }
            return targetPos;
        }
        return RecyclerView.NO_POSITION;
    }

    /**
     * Find last visible item positions in layout manager.
     * @param layoutManager layout manager
     * @return position of last visible item
     */
    public static int[] findLastVisibleItemPositions(RecyclerView.LayoutManager layoutManager, int[] positions) {
        if (positions == null) {
            positions = new int[getSpanCount(layoutManager)];
            Arrays.fill(positions, RecyclerView.NO_POSITION);
        }
        if (layoutManager instanceof LinearLayoutManager) {
            positions[0] = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(positions);
        }
        return positions;
    }

    public static int getOrientation(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).getOrientation();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            return ((StaggeredGridLayoutManager) layoutManager).getOrientation();
        } else {
            return LinearLayoutManager.VERTICAL;
        }
    }

    /**
     * Grid managers also report 1 here, since only the staggered branch asks the manager for a
     * count; this value sizes the buffers above.
     */
    public static int getSpanCount(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            return ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        } else {
            return 1;
        }
    }
}
