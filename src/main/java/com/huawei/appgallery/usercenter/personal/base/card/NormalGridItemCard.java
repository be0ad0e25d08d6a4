/*
 * Grid item card with a name, an icon, a numeric count, a badge, and a download icon that swaps
 * with a progress bar while loading. Each new bean resets loading, badge and count and restores
 * full size, then binds the name and icon. Its divider follows the row visibility set by the grid.
 * Refresh updates drive loading, badge and count, and a click hides the badge.
 */
package com.huawei.appgallery.usercenter.personal.base.card;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.usercenter.personal.api.CardRefreshInfo;
import com.huawei.uikit.hwprogressbar.widget.HwProgressBar;
import com.tortetia.litegames.GridLayouts;
import com.tortetia.litegames.GridViewIds;

public class NormalGridItemCard extends BaseGridItemCard {
   private TextView nameView;
   private TextView countView;
   private ImageView iconView;
   private ImageView badgeView;
   private ImageView downloadIcon;
   private View containerView;
   private HwProgressBar progressBar;

   public NormalGridItemCard(Context context) {
      super(context);
   }

   /**
    * A positive count shows the number, so 3 shows "3". Zero or a negative count hides the view.
    */
   private void setCount(int count) {
      if (count > 0) {
         this.countView.setVisibility(View.VISIBLE);
         this.countView.setText(String.valueOf(count));
      } else {
         this.countView.setVisibility(View.GONE);
      }

   }

   /**
    * Exactly one of the download icon and the progress bar is visible. The Boolean is unboxed, and
    * the callers shown pass non-null values.
    */
   private void setLoading(Boolean loading) {
      if (loading) {
         this.downloadIcon.setVisibility(View.GONE);
         this.progressBar.setVisibility(View.VISIBLE);
      } else {
         this.downloadIcon.setVisibility(View.VISIBLE);
         this.progressBar.setVisibility(View.GONE);
      }

   }

   private void setBadgeVisible(boolean visible) {
      this.badgeView.setVisibility(visible ? View.VISIBLE : View.GONE);
   }

   @Override
   public void setCardBean(CardBean bean) {
      super.setCardBean(bean);
      this.nameView.setText(this.cardBean.getName_());
      Glide.with(this.context).load(this.cardBean.getIcon_()).into(this.iconView);
      // The divider is hidden for last-row items, because the grid adapter sets visible to false
      // there before binding.
      this.containerView.setVisibility(this.isVisible() ? View.VISIBLE : View.GONE);
   }

   @Override
   public int getLayoutId2() {
      return GridLayouts.normalGridItemCard;
   }

   @Override
   protected void resetReported() {
      super.resetReported();
      this.setLoading(Boolean.FALSE);
      this.setBadgeVisible(false);
      this.setCount(0);
      this.notifyListener(true);
   }

   @Override
   public BaseCard bindCard(View view) {
      super.bindCard(view);
      this.iconView = (ImageView)view.findViewById(GridViewIds.itemIcon);
      this.nameView = (TextView)view.findViewById(GridViewIds.itemName);
      this.containerView = view.findViewById(GridViewIds.itemDivider);
      this.badgeView = (ImageView)view.findViewById(GridViewIds.itemBadge);
      this.countView = (TextView)view.findViewById(GridViewIds.itemCount);
      this.downloadIcon = (ImageView)view.findViewById(GridViewIds.itemDownloadIcon);
      this.progressBar = (HwProgressBar)view.findViewById(GridViewIds.itemProgressBar);
      return this;
   }

   // Collapses the item to zero size when it is hidden.
   @Override
   public void notifyListener(boolean shown) {
      // The cast requires RecyclerView layout params, which the grid's inflated item views have.
      RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams)this.createView().getLayoutParams();
      if (shown) {
         layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
         layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
         this.createView().setLayoutParams(layoutParams);
         this.createView().setVisibility(View.VISIBLE);
      } else {
         layoutParams.height = 0;
         layoutParams.width = 0;
         this.createView().setLayoutParams(layoutParams);
         this.createView().setVisibility(View.GONE);
      }

      super.notifyListener(shown);
   }

   @Override
   public void onChanged(CardRefreshInfo info) {
      if (info != null) {
         // The expanded flag drives the loading state. Null fields leave the current state
         // unchanged.
         if (info.getExpanded() != null) {
            this.setLoading(info.getExpanded());
         }

         if (info.getVisible() != null) {
            this.setBadgeVisible(info.getVisible());
         }

         // Only a positive index updates the count; 0 does not hide it. Clearing happens in
         // resetReported.
         if (info.getIndex() > 0) {
            this.setCount(info.getIndex());
         }

      }
   }

   @Override
   public void onClick(View view) {
      super.onClick(view);
      this.setBadgeVisible(false);
   }
}
