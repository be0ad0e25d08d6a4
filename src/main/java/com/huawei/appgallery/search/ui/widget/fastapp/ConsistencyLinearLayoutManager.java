/*
 * Linear layout manager that keeps an index error during layout from propagating: an
 * IndexOutOfBoundsException thrown while laying out children is logged as a warning, and the
 * method returns normally. It also declines predictive item animations. The nested variant keeps
 * this behavior and refuses scrolling in both directions.
 */
package com.huawei.appgallery.search.ui.widget.fastapp;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.appgallery.search.SearchLog;

public class ConsistencyLinearLayoutManager extends LinearLayoutManager {
  public ConsistencyLinearLayoutManager(Context paramContext) {
    super(paramContext);
  }
  
  public ConsistencyLinearLayoutManager(Context paramContext, int paramInt, boolean paramBoolean) {
    super(paramContext, paramInt, paramBoolean);
  }
  
  public ConsistencyLinearLayoutManager(Context paramContext, AttributeSet paramAttributeSet, int paramInt1, int paramInt2) {
    super(paramContext, paramAttributeSet, paramInt1, paramInt2);
  }
  
  public void onLayoutChildren(RecyclerView.Recycler paramRecycler, RecyclerView.State paramState) {
    // Only IndexOutOfBoundsException is caught here; any other exception from the layout pass
    // still propagates to the caller.
    try {
      super.onLayoutChildren(paramRecycler, paramState);
      return;
    } catch (IndexOutOfBoundsException indexOutOfBoundsException) {
      SearchLog.LOG.w("ConsistencyLinearLayoutManager onLayoutChildren exception: ", indexOutOfBoundsException.toString());
      return;
    } 
  }
  
  /**
   * Returning false makes RecyclerView skip the pre-layout pass it would run for predictive
   * animations, so item changes use simple animations.
   */
  public boolean supportsPredictiveItemAnimations() {
    return false;
  }
  
  /**
   * Both scroll queries return false, so drags and flings do not scroll this list, while layout
   * works as in the parent class.
   */
  public static class DisableScrollLinearLayoutManager extends ConsistencyLinearLayoutManager {
    public DisableScrollLinearLayoutManager(Context param1Context) {
      super(param1Context);
    }
    
    public DisableScrollLinearLayoutManager(Context param1Context, int param1Int, boolean param1Boolean) {
      super(param1Context, param1Int, param1Boolean);
    }
    
    public DisableScrollLinearLayoutManager(Context param1Context, AttributeSet param1AttributeSet, int param1Int1, int param1Int2) {
      super(param1Context, param1AttributeSet, param1Int1, param1Int2);
    }
    
    public boolean canScrollHorizontally() {
      return false;
    }
    
    public boolean canScrollVertically() {
      return false;
    }
  }
}
