package com.tortetia.litegames;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Reads visible item positions from one kind of layout manager. Subclasses cast the layout
 * manager to the kind they handle.
 */
abstract class VisiblePositionHelper {
    public abstract int findFirstVisiblePosition(@NonNull RecyclerView.LayoutManager layoutManager);

    public abstract int[] findFirstVisiblePositions(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull int[] childrenPos);

    public abstract int findLastVisiblePosition(@NonNull RecyclerView.LayoutManager layoutManager);

    public abstract int[] findLastVisiblePositions(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull int[] childrenPos);

    public abstract int getOrientation(@NonNull RecyclerView.LayoutManager layoutManager);

    public abstract int getSpanCount(@NonNull RecyclerView.LayoutManager layoutManager);

    /**
     * Retrieves item indices in the forward direction: the first visible positions.
     * @param layoutManager The layout manager in use.
     * @param intArray An array to store the indices.
     * @return An integer array containing the indices.
     */
    public int[] collectForwardIndices(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull int[] intArray) {
        return findFirstVisiblePositions(layoutManager, intArray);
    }

    /**
     * Retrieves item indices in the backward direction: the last visible positions.
     * @param layoutManager The layout manager in use.
     * @param intArray An array to store the indices.
     * @return An integer array containing the indices.
     */
    public int[] collectBackwardIndices(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull int[] intArray) {
        return findLastVisiblePositions(layoutManager, intArray);
    }

    /**
     * Counts the items of the row that holds the given position, rows starting at multiples of
     * spanCount. A position of -1 (none visible) has no row and gives 0.
     */
    protected int getItemCountInRow(int itemCount, int spanCount, int position) {
        if (position < 0 || spanCount <= 0) {
            return 0;
        }
        int rowStart = position - position % spanCount;
        return Math.max(0, Math.min(spanCount, itemCount - rowStart));
    }
}
