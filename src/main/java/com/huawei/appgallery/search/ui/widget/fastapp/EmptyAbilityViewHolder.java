/*
 * Placeholder holder that the adapter returns for unsupported view types; every callback is a
 * no-op, so the row stays a blank view with nothing to bind or release.
 */
package com.huawei.appgallery.search.ui.widget.fastapp;

import android.view.View;

import androidx.annotation.NonNull;

import com.huawei.appgallery.search.ui.cardbean.SearchAbilityItemBean;

import java.util.List;

public class EmptyAbilityViewHolder extends AbilityItemViewHolder {
  public EmptyAbilityViewHolder(@NonNull View paramView) {
    super(paramView);
  }
  
  @Override
  public void bindAbilityItems(@NonNull List<SearchAbilityItemBean> paramList, int paramInt1, int paramInt2) {}
  
  @Override
  public void onRecycled() {}
  
  @Override
  public void release() {}
}
