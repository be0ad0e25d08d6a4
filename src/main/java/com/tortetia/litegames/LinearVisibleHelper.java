/*
 * Answers VisiblePositionHelper queries for a LinearLayoutManager by casting the layout manager
 * and delegating to it, so any other layout manager type fails the cast with a ClassCastException.
 * A linear list has one span, which is why the span count is fixed at 1 and the array variants
 * fill only index 0.
 */
package com.tortetia.litegames;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

class LinearVisibleHelper extends VisiblePositionHelper {
    @Override
    public int findFirstVisiblePosition(@NonNull RecyclerView.LayoutManager layoutManager) {
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
        return linearLayoutManager.findFirstVisibleItemPosition();
    }

    /**
     * Writes only childrenPos[0], so the caller's array needs at least one slot; the same array is
     * returned.
     */
    @Override
    public int[] findFirstVisiblePositions(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull int[] childrenPos) {
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
        childrenPos[0] = linearLayoutManager.findFirstVisibleItemPosition();
        return childrenPos;
    }

    @Override
    public int findLastVisiblePosition(@NonNull RecyclerView.LayoutManager layoutManager) {
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
        return linearLayoutManager.findLastVisibleItemPosition();
    }

    @Override
    public int[] findLastVisiblePositions(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull int[] childrenPos) {
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
        childrenPos[0] = linearLayoutManager.findLastVisibleItemPosition();
        return childrenPos;
    }

    @Override
    public int getOrientation(@NonNull RecyclerView.LayoutManager layoutManager) {
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
        return linearLayoutManager.getOrientation();
    }

    /**
     * Fixed at 1, matching the single slot that the array methods fill.
     */
    @Override
    public int getSpanCount(@NonNull RecyclerView.LayoutManager layoutManager) {
        return 1;
    }
}
