/*
 * Grid item showing a title, an icon loaded with Glide, and a badge. When hidden, its root view
 * collapses to zero size and GONE, and it is restored when shown. Refresh updates only toggle the
 * badge, and a click hides it after the base click handling.
 */
package com.huawei.appgallery.usercenter.personal.base.card;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.usercenter.personal.api.CardRefreshInfo;
import com.tortetia.litegames.GridDrawables;
import com.tortetia.litegames.GridLayouts;
import com.tortetia.litegames.GridViewIds;
import com.tortetia.litegames.ThemeUtils;

public class ImgGridItemCard extends BaseGridItemCard {
   private TextView titleView;
   private ImageView iconView;
   private ImageView badgeView;

   public ImgGridItemCard(Context context) {
      super(context);
   }

   @Override
   public void setCardBean(CardBean bean) {
      super.setCardBean(bean);
      this.cardBean = bean;
      this.titleView.setText(this.cardBean.getName_());
      RequestBuilder<?> request;
      // The placeholder follows the current theme and appears only when the icon load fails.
      if (ThemeUtils.isDarkMode()) {
         request = (RequestBuilder<?>)Glide.with(this.context).load(this.cardBean.getIcon_()).error(GridDrawables.placeholderDark);
      } else {
         request = (RequestBuilder<?>)Glide.with(this.context).load(this.cardBean.getIcon_()).error(GridDrawables.placeholderLight);
      }

      request.into(this.iconView);
      // Restores full size after binding, in case the view was collapsed for an earlier bean.
      this.notifyListener(true);
   }

   @Override
   public int getLayoutId2() {
      return GridLayouts.imgGridItemCard;
   }

   @Override
   protected void resetReported() {
      super.resetReported();
      // Runs from the base setCardBean, so bindCard must already have found the badge view. The
      // badge is cleared for every new bean.
      this.badgeView.setVisibility(View.GONE);
      this.notifyListener(true);
   }

   @Override
   public BaseCard bindCard(View view) {
      super.bindCard(view);
      this.titleView = (TextView)view.findViewById(GridViewIds.imgItemTitle);
      this.iconView = (ImageView)view.findViewById(GridViewIds.imgItemIcon);
      this.badgeView = (ImageView)view.findViewById(GridViewIds.imgItemBadge);
      return this;
   }

   // Collapses the item to zero size when it is hidden.
   @Override
   public void notifyListener(boolean shown) {
      // The cast requires the view to carry RecyclerView layout params, as views inflated against
      // the grid's RecyclerView do.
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
         // A null value leaves the badge as it is; true shows it and false hides it.
         if (info.getVisible() != null) {
            this.badgeView.setVisibility(info.getVisible() ? View.VISIBLE : View.GONE);
         }

      }
   }

   @Override
   public void onClick(View view) {
      super.onClick(view);
      // Hidden after the base click handling has dispatched the card and marked its tip read.
      this.badgeView.setVisibility(View.GONE);
   }
}
