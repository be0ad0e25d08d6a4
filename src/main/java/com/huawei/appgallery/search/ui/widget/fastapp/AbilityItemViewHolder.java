/*
 * Base for the ability adapter's rows. Subclasses bind from the full list by index and handle
 * recycling and release. The package-private fields let the adapter set the listener and detail id
 * once at creation and read the bound item after each bind.
 */
package com.huawei.appgallery.search.ui.widget.fastapp;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.appgallery.search.ui.cardbean.SearchAbilityItemBean;

import java.util.List;

public abstract class AbilityItemViewHolder extends RecyclerView.ViewHolder {
  AbilityItemListener listener;
  
  String detailId;
  
  SearchAbilityItemBean item;
  
  AbilityItemViewHolder(@NonNull View paramView) {
    super(paramView);
  }
  
  public abstract void bindAbilityItems(@NonNull List<SearchAbilityItemBean> paramList, int paramInt1, int paramInt2);
  
  void bindListener(AbilityItemListener paramAbilityItemListener, String paramString) {
    this.listener = paramAbilityItemListener;
    this.detailId = paramString;
  }
  
  public abstract void onRecycled();
  
  public abstract void release();
}
