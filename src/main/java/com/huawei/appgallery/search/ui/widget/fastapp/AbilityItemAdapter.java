/*
 * Feeds search ability items into a RecyclerView inside a card and reports their exposure to that
 * card. Items are loaded once through addItems, and setMaxCount can cap how many rows are shown.
 * The numeric item type picks either a real card holder or an empty placeholder. Binding starts
 * exposure on the first bind, registers each row, and refreshes exposure at the last row; card
 * holders are kept so releaseHolders can release them together.
 */
package com.huawei.appgallery.search.ui.widget.fastapp;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard;
import com.huawei.appgallery.search.ui.cardbean.SearchAbilityItemBean;
import com.tortetia.litegames.AbilityCardUtil;
import com.huawei.appgallery.search.SearchLog;
import com.tortetia.litegames.ListUtils;
import com.tortetia.litegames.SearchIds;
import com.tortetia.litegames.SearchLayouts;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AbilityItemAdapter extends RecyclerView.Adapter<AbilityItemViewHolder> {
  private static final String TAG = "c";
  
  private BaseCard card;
  
  private boolean dataLoaded = false;
  
  private String detailId;
  
  private boolean enabled = AbilityCardUtil.isLowerVersion();
  
  private List<AbilityItemViewHolder> holders = new ArrayList<>();
  
  private AbilityItemListener listener;
  
  /**
   * Zero or below means the rows are not capped.
   */
  private int maxCount = -1;
  
  /**
   * While true, the next bind starts the card's exposure and clears the flag; setPendingInit(true)
   * arms it again.
   */
  private boolean pendingInit = true;
  
  private CopyOnWriteArrayList<SearchAbilityItemBean> items = new CopyOnWriteArrayList<>();
  
  public AbilityItemAdapter(BaseCard paramBaseCard) {
    this.card = paramBaseCard;
  }
  
  public void addItems(List<SearchAbilityItemBean> paramList) {
    // Only the first call loads data, even when its list is empty or null; later calls keep the
    // items and only notify.
    if (!this.dataLoaded) {
      this.dataLoaded = true;
      if (!ListUtils.isEmpty(paramList))
        this.items.addAll(paramList); 
    } 
    notifyDataSetChanged();
  }
  
  public int getItemCount() {
    int j = this.items.size();
    int i = this.maxCount;
    // With a cap this is the smaller of size and cap: cap 3 shows 3 rows for five items and 2 rows
    // for two items.
    return (i <= 0) ? j : ((j >= i + 1) ? i : j);
  }
  
  public int getItemViewType(int paramInt) {
    try {
      // A type that is not a decimal integer, or any failure reading the item, yields -1.
      return Integer.parseInt(this.items.get(paramInt).getType_());
    } catch (Exception exception) {
      return -1;
    } 
  }
  
  public CopyOnWriteArrayList<SearchAbilityItemBean> getItems() {
    return this.items;
  }
  
  public void onBindViewHolder(@NonNull AbilityItemViewHolder paramAbilityItemViewHolder, int paramInt) {
    if (this.pendingInit) {
      this.pendingInit = false;
      this.card.startExposure();
    } 
    paramAbilityItemViewHolder.bindAbilityItems(this.items, paramInt, getItemCount());
    // Rows without a detail id get no tag and are not added to exposure tracking.
    String detailId = (paramAbilityItemViewHolder.item == null) ? "" : paramAbilityItemViewHolder.item.getDetailId_();
    if (!TextUtils.isEmpty(detailId)) {
      paramAbilityItemViewHolder.itemView.setTag(SearchIds.exposure_detail_id_tag, detailId);
      this.card.addExposureView(paramAbilityItemViewHolder.itemView);
    } 
    // The last row is measured against the capped count, so with a cap the refresh happens at the
    // cap's last row.
    if (paramInt == getItemCount() - 1)
      this.card.refreshExposure(); 
  }
  
  @NonNull
  public AbilityItemViewHolder onCreateViewHolder(@NonNull ViewGroup paramViewGroup, int paramInt) {
    AbilityCardUtil.SearchType searchType = AbilityCardUtil.SearchType.fromCode(paramInt);
    // Card and content types share one layout and holder; any other code is logged and gets a bare
    // View that is not kept for release.
    switch (searchType) {
      case SEARCH_TYPE_CARD:
      case SEARCH_TYPE_CONTENT:
        break;
      default:
        SearchLog.LOG.e(TAG, "Unsupported view type: " + paramInt);
        return new EmptyAbilityViewHolder(new View(paramViewGroup.getContext()));
    } 
    View view = LayoutInflater.from(paramViewGroup.getContext()).inflate(SearchLayouts.ability_card_item, paramViewGroup, false);
    AbilityCardViewHolder abilityCardViewHolder = new AbilityCardViewHolder(view);
    // The listener and detail id are copied at creation, so later setter calls reach only holders
    // created afterwards.
    abilityCardViewHolder.bindListener(this.listener, this.detailId);
    this.holders.add(abilityCardViewHolder);
    return abilityCardViewHolder;
  }
  
  public boolean onFailedToRecycleView(@NonNull AbilityItemViewHolder paramAbilityItemViewHolder) {
    paramAbilityItemViewHolder.release();
    return super.onFailedToRecycleView(paramAbilityItemViewHolder);
  }
  
  public void onViewRecycled(@NonNull AbilityItemViewHolder paramAbilityItemViewHolder) {
    paramAbilityItemViewHolder.onRecycled();
    super.onViewRecycled(paramAbilityItemViewHolder);
  }
  
  public void releaseHolders() {
    if (ListUtils.isEmpty(this.holders))
      return; 
    for (AbilityItemViewHolder abilityItemViewHolder : this.holders) {
      if (abilityItemViewHolder == null)
        continue; 
      abilityItemViewHolder.release();
    } 
    this.holders.clear();
  }
  
  public void setDetailId(String paramString) {
    this.detailId = paramString;
  }
  
  public void setListener(@Nullable AbilityItemListener paramAbilityItemListener) {
    this.listener = paramAbilityItemListener;
  }
  
  public void setMaxCount(int paramInt) {
    this.maxCount = paramInt;
  }
  
  public void setPendingInit(boolean paramBoolean) {
    this.pendingInit = paramBoolean;
  }
}
