/*
 * Card-style holder for one ability item. The constructor looks up a container, an icon and a
 * content layout in the inflated row. Binding only records the chosen item, its position and the
 * total row count. Recycling does nothing, and release empties the container of its child views.
 */
package com.huawei.appgallery.search.ui.widget.fastapp;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.huawei.appgallery.search.ui.cardbean.SearchAbilityItemBean;
import com.tortetia.litegames.SearchIds;

import java.util.List;

public class AbilityCardViewHolder extends AbilityItemViewHolder {
  private Context context;
  
  private RelativeLayout container;
  
  private LinearLayout contentLayout;
  
  private ImageView icon;
  
  private int itemCount;
  
  private int position;
  
  public AbilityCardViewHolder(@NonNull View paramView) {
    super(paramView);
    this.context = paramView.getContext();
    this.container = (RelativeLayout)paramView.findViewById(SearchIds.ability_container);
    this.icon = (ImageView)paramView.findViewById(SearchIds.ability_icon);
    this.contentLayout = (LinearLayout)paramView.findViewById(SearchIds.ability_content);
  }
  
  @Override
  public void bindAbilityItems(@NonNull List<SearchAbilityItemBean> paramList, int paramInt1, int paramInt2) {
    // The adapter passes its whole list plus an index, so the item is picked here; the adapter
    // reads this inherited field right after binding to get the detail id.
    this.item = paramList.get(paramInt1);
    this.position = paramInt1;
    this.itemCount = paramInt2;
  }
  
  @Override
  public void onRecycled() {}
  
  @Override
  public void release() {
    RelativeLayout relativeLayout = this.container;
    if (relativeLayout != null)
      relativeLayout.removeAllViews(); 
  }
}
