/*
 * Adapts a StaggeredGridLayoutManager to the VisiblePositionHelper queries, reducing per-span
 * positions to a single first or last one. Every method casts the layout manager, so any other
 * manager type throws ClassCastException.
 */
package com.tortetia.litegames;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

class StaggeredGridPositionHelper
  extends VisiblePositionHelper
{
  @Override
  public int findFirstVisiblePosition(@NonNull RecyclerView.LayoutManager layoutManager)
  {
    int[] positions = ((StaggeredGridLayoutManager)layoutManager).findFirstVisibleItemPositions(null);
    // Keeps the smallest position that is not -1 across spans. Example: spans [-1, 5, 3] give 3;
    // if all spans report -1, -1 is returned.
    int first = -1;
    for (int position : positions) {
      if ((position != -1) && ((first == -1) || (position < first))) {
        first = position;
      }
    }
    return first;
  }
  
  @Override
  public int[] findFirstVisiblePositions(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull int[] positions)
  {
    ((StaggeredGridLayoutManager)layoutManager).findFirstVisibleItemPositions(positions);
    // Fills and returns the caller's array, which needs one slot per span.
    return positions;
  }
  
  @Override
  public int findLastVisiblePosition(@NonNull RecyclerView.LayoutManager layoutManager)
  {
    int[] positions = ((StaggeredGridLayoutManager)layoutManager).findLastVisibleItemPositions(null);
    // Keeps the largest position; -1 entries never beat a real one. Example: [4, -1, 7] gives 7,
    // and all -1 gives -1.
    int last = -1;
    for (int position : positions) {
      if (position > last) {
        last = position;
      }
    }
    return last;
  }
  
  @Override
  public int[] findLastVisiblePositions(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull int[] positions)
  {
    ((StaggeredGridLayoutManager)layoutManager).findLastVisibleItemPositions(positions);
    return positions;
  }
  
  @Override
  public int getOrientation(@NonNull RecyclerView.LayoutManager layoutManager)
  {
    return ((StaggeredGridLayoutManager)layoutManager).getOrientation();
  }
  
  @Override
  public int getSpanCount(@NonNull RecyclerView.LayoutManager layoutManager)
  {
    return ((StaggeredGridLayoutManager)layoutManager).getSpanCount();
  }
}
