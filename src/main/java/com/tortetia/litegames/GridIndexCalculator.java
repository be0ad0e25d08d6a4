package com.tortetia.litegames;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Collects item positions of a row for GridLayoutManager.
 */
class GridIndexCalculator extends LinearVisibleHelper {
    /**
     * Retrieves item indices in the forward direction for GridLayoutManager.
     * @param layoutManager The layout manager in use.
     * @param intArray An array to store the indices; unused slots are set to -1.
     * @return An integer array containing the indices.
     */
    @Override
    public int[] collectForwardIndices(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull int[] intArray) {
        // intArray must hold at least spanCount slots. Positions run up from the first one: first
        // 6, count 2, span 3 gives [6, 7, -1].
        int spanCount = getSpanCount(layoutManager);
        int firstChildPosition = findFirstVisiblePosition(layoutManager);
        int count = getItemCountInRow(layoutManager.getItemCount(), spanCount, firstChildPosition);
        for (int i = 0; i < spanCount; i++) {
            if (i < count) {
                intArray[i] = firstChildPosition + i;
            } else {
                intArray[i] = -1;
            }
        }
        return intArray;
    }

    /**
     * Retrieves item indices in the backward direction for GridLayoutManager.
     * @param layoutManager The layout manager in use.
     * @param intArray An array to store the indices; unused slots are set to -1.
     * @return An array containing the indices.
     */
    @Override
    public int[] collectBackwardIndices(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull int[] intArray) {
        int spanCount = getSpanCount(layoutManager);
        int lastChildPosition = findLastVisiblePosition(layoutManager);
        int count = getItemCountInRow(layoutManager.getItemCount(), spanCount, lastChildPosition);
        for (int i = 0; i < spanCount; i++) {
            if (i < count) {
                // Positions end at the last one: last 8, count 2, span 3 gives [7, 8, -1].
                intArray[i] = lastChildPosition - (count - 1 - i);
            } else {
                intArray[i] = -1;
            }
        }
        return intArray;
    }

    @Override
    public int getSpanCount(@NonNull RecyclerView.LayoutManager layoutManager) {
        // Any layout manager other than GridLayoutManager throws ClassCastException here.
        return ((GridLayoutManager) layoutManager).getSpanCount();
    }
}
