/*
 * Contract for computing scroll and snap offsets and item positions and counts for a RecyclerView.
 * The offset methods take a nullable int array and return an int array.
 */
package com.tortetia.litegames;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public interface ScrollOffsetProvider {
    int[]  calculateScrollOffsets(@NonNull RecyclerView layoutManager, @Nullable int[] outOffsets);

    int[]  calculateSnapOffsets(@NonNull RecyclerView layoutManager, @Nullable int[] outOffsets);

    int computeSnapOffset(int startPosition, int endPosition, int targetPosition);

    int getEndPosition(@NonNull RecyclerView layoutManager);

    int getItemCount(@NonNull RecyclerView layoutManager);

    int getStartPosition(@NonNull RecyclerView layoutManager);

    int getVisibleCount(@NonNull RecyclerView layoutManager);
}
