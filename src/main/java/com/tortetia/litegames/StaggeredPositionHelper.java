/*
 * Answers visible-position, orientation and span-count queries for a StaggeredGridLayoutManager by
 * casting the given LayoutManager to that type, so any other manager type throws
 * ClassCastException. The single-value getters fold the manager's per-span array into one
 * position. The array variants hand the caller's array to the manager and return that same array.
 */
package com.tortetia.litegames;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

class StaggeredPositionHelper extends LayoutPositionHelper {

    @Override
    public int getFirstVisiblePosition(@NonNull RecyclerView.LayoutManager layoutManager) {
        final int[] firstPositions = ((androidx.recyclerview.widget.StaggeredGridLayoutManager) layoutManager).B(null);

        // -1 means no position found yet, and -1 entries are skipped so they never win the
        // minimum: {-1, 7, 4} gives 4, and all -1 gives -1.
        int firstVisiblePos = -1;
        for (int firstPos : firstPositions) {
            if (firstPos != -1 && (firstVisiblePos == -1 || firstPos < firstVisiblePos)) {
                firstVisiblePos = firstPos;
            }
        }
        return firstVisiblePos;
    }

    @Override
    public int[] getFirstVisiblePositions(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull int[] positions) {
        ((androidx.recyclerview.widget.StaggeredGridLayoutManager) layoutManager).B(positions);
        return positions;
    }

    @Override
    public int getLastVisiblePosition(@NonNull RecyclerView.LayoutManager layoutManager) {
        final int[] lastPositions = ((StaggeredGridLayoutManager) layoutManager).E(null);
        // Starting at -1 lets a plain maximum work, since -1 entries never exceed it: {-1, 9, 12}
        // gives 12.
        int lastVisiblePos = -1;
        for (int lastPos : lastPositions) {
            if (lastPos > lastVisiblePos) {
                lastVisiblePos = lastPos;
            }
        }
        return lastVisiblePos;
    }

    @Override
    public int[] getLastVisiblePositions(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull int[] positions) {
        ((StaggeredGridLayoutManager) layoutManager).E(positions);
        return positions;
    }

    @Override
    public int getOrientation2(@NonNull RecyclerView.LayoutManager layoutManager) {
        return ((StaggeredGridLayoutManager) layoutManager).getOrientation();
    }

    @Override
    public int getSpanCount(@NonNull RecyclerView.LayoutManager layoutManager) {
        return ((StaggeredGridLayoutManager) layoutManager).O();
    }
}
