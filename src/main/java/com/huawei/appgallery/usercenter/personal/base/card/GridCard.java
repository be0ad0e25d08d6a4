/*
 * Shows a list of entrance entries as a RecyclerView grid with spanCount columns, capped at
 * maxCount items, with an optional "more" layout. setCardBean copies the bean's list and registers
 * a removal observer for each "displayfilter" entry. It creates the adapter on first use and hands
 * it the copy only when the bean changes. The adapter creates item cards by card type through
 * GridCardFactory, hides the last row through setVisible, and feeds item views to exposure
 * tracking. Entries leave the shared copy either when an observer gets an explicit false or when
 * an item card reports itself removed, and both paths refresh the adapter. bindCard has to run
 * first so the RecyclerView exists to take the adapter.
 */
package com.huawei.appgallery.usercenter.personal.base.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;
import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.usercenter.personal.api.CardRefreshInfo;
import com.huawei.appgallery.usercenter.personal.base.bean.BaseGridCardBean;
import com.huawei.appgallery.usercenter.personal.base.bean.ClientEntranceInfo;
import com.tortetia.litegames.DisplayFilterHelper;
import com.tortetia.litegames.GridViewIds;
import com.tortetia.litegames.PersonalMode;
import com.tortetia.litegames.PersonalViewModel;

import java.util.ArrayList;
import java.util.List;

public class GridCard extends BasePersonalCard {
   private GridCard.GridAdapter adapter;
   /**
    * Upper bound on the number of items the adapter shows; spanCount is the number of columns per
    * row.
    */
   private int maxCount;
   private int spanCount;
   private RecyclerView recyclerView;
   private String cardType;
   private LinearLayout moreLayout;
   private String moreUri;

   public GridCard(Context context, int spanCount, int maxCount) {
      super(context);
      this.spanCount = spanCount;
      this.maxCount = maxCount;
   }

   private void updateMoreVisibility(List<ClientEntranceInfo> entries) {
      if (this.moreLayout != null && entries != null) {
         // "More" shows only when the list is longer than maxCount and a uri is set. For example,
         // with maxCount 8 and a uri set, 10 entries give VISIBLE while 8 give GONE. A null layout
         // or null list leaves visibility as it was.
         this.moreLayout.setVisibility(entries.size() > this.maxCount && this.moreUri != null ? View.VISIBLE : View.GONE);
      }
   }

   @Override
   public void setCardBean(CardBean bean) {
      if (bean instanceof BaseGridCardBean) {
         BaseGridCardBean gridBean = (BaseGridCardBean)bean;
         // A bean without a list is ignored entirely and is not passed to super, so the previous
         // bean stays current.
         if (gridBean.getList() == null) {
            PersonalMode.PERSONAL.w("BaseGridCard", "setData, list is null");
            return;
         }

         // The copy keeps removals away from the bean's own list. The observers and the adapter
         // share this copy.
         List<ClientEntranceInfo> entries = new ArrayList<>(gridBean.getList());

         for (ClientEntranceInfo entrance : gridBean.getList()) {
            if (entrance.getDetailId_() != null && entrance.getDetailId_().contains("displayfilter")) {
               ClientEntranceInfo filterInfo = new ClientEntranceInfo();
               // The filter key is the entry's detail id with "imgGridCard" in front. The observer
               // built here removes the original entrance from the copy when the filter reports
               // false.
               filterInfo.setDetailId_("imgGridCard" + entrance.getDetailId_());
               PersonalViewModel.getInstance().observeCard((LifecycleOwner)this.context, filterInfo, new GridCard.EntranceRemoveObserver(entries, entrance));
               DisplayFilterHelper.openDisplayFilter(this.context, filterInfo);
            }
         }

         this.updateMoreVisibility(entries);
         // The adapter is created only while the RecyclerView has none; later beans reuse it.
         if (this.recyclerView != null && this.recyclerView.getAdapter() == null) {
            this.adapter = new GridCard.GridAdapter(this.cardType, this.maxCount, this.spanCount);
            this.recyclerView.setAdapter(this.adapter);
         }

         // This compares against the bean stored before super.setCardBean updates it. Setting the
         // same bean again keeps the adapter's current list, earlier removals included, while a
         // new bean replaces the list with the fresh copy.
         if (bean != this.cardBean) {
            this.adapter.setEntries(entries);
         }

         // needsRefresh makes the next bind restart exposure tracking for the rebuilt list.
         this.adapter.setNeedsRefresh(true);
         this.adapter.notifyDataSetChanged();
      }

      super.setCardBean(bean);
   }

   public void setMoreUri(String moreUri) {
      this.moreUri = moreUri;
   }

   public void setCardType(String cardType) {
      this.cardType = cardType;
   }

   public void setMoreLayout(LinearLayout moreLayout) {
      this.moreLayout = moreLayout;
   }

   @Override
   public BaseCard bindCard(View view) {
      this.setRootView(view);
      this.recyclerView = (RecyclerView)view.findViewById(GridViewIds.gridList);
      GridLayoutManager layoutManager = new GridLayoutManager(this.context, this.spanCount);
      this.recyclerView.setLayoutManager(layoutManager);
      return this;
   }

   @Override
   public boolean isExposureEnabled() {
      return true;
   }

   /**
    * Adapter for the grid. It also serves as the ItemRemoveListener of every item card it creates,
    * so a card's removal report lands in onItemRemoved.
    */
   private class GridAdapter extends RecyclerView.Adapter<GridCard.GridItemViewHolder> implements GridCard.ItemRemoveListener {
      private List<ClientEntranceInfo> entries;
      private String cardType;
      private int maxCount;
      private int spanCount;
      /**
       * Taken from the parent in the first onCreateViewHolder. Until then, onItemRemoved drops
       * removal reports.
       */
      private RecyclerView recyclerView;
      private boolean needsRefresh;

      GridAdapter(String cardType, int maxCount, int spanCount) {
         this.cardType = cardType;
         this.maxCount = maxCount;
         this.spanCount = spanCount;
         this.needsRefresh = true;
      }

      /**
       * With spanCount 4 and 6 items, 6 % 4 = 2, so the last row starts at 6 / 4 * 4 = 4 and holds
       * positions 4 and 5. With 8 items it starts at 8 - 4 = 4, so a full last row also counts.
       */
      private boolean isLastRow(int position) {
         int itemCount = this.getItemCount();
         int lastRowStart;
         if (itemCount % this.spanCount == 0) {
            lastRowStart = itemCount - this.spanCount;
         } else {
            lastRowStart = itemCount / this.spanCount * this.spanCount;
         }

         return position >= lastRowStart;
      }

      @Override
      public void onItemRemoved(BaseCardBean bean) {
         if (this.recyclerView != null) {
            // Posting defers the list change and notifyDataSetChanged to a later turn of the main
            // loop, outside any layout or bind pass that is in progress.
            this.recyclerView.post(new Runnable() {
               @Override
               public void run() {
                  // Removal matches by equals. A bean not in the list leaves it unchanged, but the
                  // refresh still runs.
                  GridAdapter.this.entries.remove(bean);
                  PersonalMode.PERSONAL.i("BaseGridCard", "bean removed:" + bean.getDetailId_());
                  GridAdapter.this.needsRefresh = true;
                  GridAdapter.this.notifyDataSetChanged();
               }
            });
         }

      }

      @Override
      public int getItemCount() {
         int count;
         if (this.entries == null) {
            count = 0;
         } else {
            // The count is capped at maxCount; for example, maxCount 8 and 10 entries give 8, so
            // entries past the cap are never bound.
            count = Math.min(this.maxCount, this.entries.size());
         }

         return count;
      }

      CardBean getItem(int position) {
         CardBean item;
         if (position > this.getItemCount() - 1) {
            item = null;
         } else if (this.entries == null) {
            item = null;
         } else {
            item = this.entries.get(position);
         }

         return item;
      }

      @Override
      public void onBindViewHolder(@NonNull GridCard.GridItemViewHolder holder, int position) {
         PersonalMode.PERSONAL.i("BaseGridCard", "onBindViewHolder: " + holder.toString());
         // The first bind after a refresh resumes exposure. Clearing the flag makes this happen
         // once per refresh.
         if (this.needsRefresh) {
            this.needsRefresh = false;
            GridCard.this.resumeExposure();
         }

         if (holder.card != null) {
            CardBean bean = this.getItem(position);
            // Visibility is set before setCardBean so the card can read it while binding, for
            // example to hide its divider in the last row.
            if (this.isLastRow(position)) {
               holder.card.setVisible(false);
            } else {
               holder.card.setVisible(true);
            }

            holder.card.setCardBean(bean);
            GridCard.this.addExposureView(holder.card.createView());
            // The view is tagged with the bean's detail id so exposure handling can tell the items
            // apart.
            holder.card.createView().setTag(GridViewIds.detailIdTag, bean.getDetailId_());
         }

         // Exposure is refreshed once the last visible position has been bound.
         if (position == this.getItemCount() - 1) {
            GridCard.this.refreshExposure();
         }

      }

      @NonNull
      @Override
      public GridCard.GridItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
         // An unregistered card type gives a null card. The holder then carries a blank View, and
         // onBindViewHolder skips binding.
         BaseGridItemCard card = GridCardFactory.createCardByType(parent.getContext(), this.cardType);
         if (card != null) {
            card.setListener(this);
         }

         if (this.recyclerView == null) {
            this.recyclerView = (RecyclerView)parent;
         }

         GridCard.GridItemViewHolder holder = GridCard.GridItemViewHolder.create(parent, card);
         PersonalMode.PERSONAL.i("BaseGridCard", "onCreateViewHolder: " + holder.toString());
         return holder;
      }

      void setEntries(List<ClientEntranceInfo> entries) {
         this.entries = entries;
      }

      public void setNeedsRefresh(boolean needsRefresh) {
         this.needsRefresh = needsRefresh;
      }
   }

   /**
    * Removes one entrance from one copied list when its display filter reports false; each
    * displayfilter entry gets its own instance.
    */
   private class EntranceRemoveObserver implements Observer<CardRefreshInfo> {
      List<ClientEntranceInfo> entries;
      ClientEntranceInfo entrance;

      public EntranceRemoveObserver(List<ClientEntranceInfo> entries, ClientEntranceInfo entrance) {
         this.entries = entries;
         this.entrance = entrance;
      }

      @Override
      public void onChanged(CardRefreshInfo info) {
         // Only an explicit false removes the entry; null or true keep it. When the adapter
         // shows this list, it is notified so the removal appears at once.
         if (info.getSelected() != null && !info.getSelected()) {
            if (this.entries.remove(this.entrance) && GridCard.this.adapter != null
                  && GridCard.this.adapter.entries == this.entries) {
               GridCard.this.updateMoreVisibility(this.entries);
               GridCard.this.adapter.setNeedsRefresh(true);
               GridCard.this.adapter.notifyDataSetChanged();
            }
         }

      }
   }

   private static class GridItemViewHolder extends RecyclerView.ViewHolder {
      private BaseGridItemCard card;

      private GridItemViewHolder(BaseGridItemCard card, @NonNull View itemView) {
         super(itemView);
         this.card = card;
      }

      /**
       * A null card, or a layout id of 0, gives a blank View with no card binding. Only an
       * inflated view is bound. It is inflated against the parent, so it carries the RecyclerView
       * layout params that the item cards' notifyListener casts to.
       */
      private static GridCard.GridItemViewHolder create(ViewGroup parent, @Nullable BaseGridItemCard card) {
         if (card == null) {
            return new GridCard.GridItemViewHolder(null, new View(parent.getContext()));
         } else {
            Context context = parent.getContext();
            int layoutId = card.getLayoutId2();
            View itemView;
            if (layoutId == 0) {
               itemView = new View(context);
            } else {
               itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
               card.bindCard(itemView);
            }

            return new GridCard.GridItemViewHolder(card, itemView);
         }
      }
   }

   /**
    * Callback from item cards to the grid adapter when an item is hidden.
    */
   interface ItemRemoveListener {
      void onItemRemoved(BaseCardBean bean);
   }
}
