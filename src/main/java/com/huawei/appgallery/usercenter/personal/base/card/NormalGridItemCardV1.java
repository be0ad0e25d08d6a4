/*
 * Grid item with a name, an icon, a badge, and a value line showing the signed-in user's coupon
 * count or balance, taken from cached personal info. The value text is recomputed whenever a bean
 * is bound, using the detail id with its query stripped. It is hidden when the user is not logged
 * in, when there is no cached info, or when the id is neither of the two it recognizes. The badge
 * follows refresh updates and clicks, and hidden rows collapse and drop their divider as the other
 * grid items do.
 */
package com.huawei.appgallery.usercenter.personal.base.card;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.huawei.appgallery.foundation.store.bean.user.GetPersonalInfoResBean;
import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.usercenter.personal.api.CardRefreshInfo;
import com.huawei.appmarket.service.usercenter.personal.PersonalInfoCache;
import com.tortetia.litegames.CardUtils;
import com.tortetia.litegames.GridLayouts;
import com.tortetia.litegames.GridViewIds;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;
import com.tortetia.litegames.LoginStateHelper;
import com.tortetia.litegames.PersonalMode;

import java.text.DecimalFormat;

public class NormalGridItemCardV1 extends BaseGridItemCard {
   private TextView nameView;
   /**
    * Found through the count view id of the layout.
    */
   private TextView priceView;
   private ImageView iconView;
   private ImageView badgeView;
   private View containerView;

   public NormalGridItemCardV1(Context context) {
      super(context);
   }

   private void updatePriceText(String detailId) {
      GetPersonalInfoResBean info = PersonalInfoCache.getInstance().getPersonalInfo();
      // Any missing precondition (empty id, logged out or no cached info) falls through to hiding
      // the value view.
      if (!StringUtils.isEmpty(detailId) && LoginStateHelper.isLoggedIn() && info != null) {
         String text = null;
         // Coupons are shown as a whole number parsed as a Long, so "007" becomes "7". If parsing
         // fails, the raw text stays, because text is assigned before the parse.
         if (detailId.equals("wap|info_ticket")) {
            if (!StringUtils.isBlank(info.getAvailableCoupons_())) {
               text = info.getAvailableCoupons_();
               try {
                  text = (new DecimalFormat("0")).format(Long.valueOf(text));
               } catch (NumberFormatException e) {
                  PersonalMode.PERSONAL.w("NormalGridItemCardV1", " get coupons NumberFormatException " + e.getMessage());
               } catch (IllegalArgumentException e) {
                  PersonalMode.PERSONAL.w("NormalGridItemCardV1", " get coupons IllegalArgumentException " + e.getMessage());
               }
            }
         } else if (detailId.equals("activityUri|info_hua_coin") && !StringUtils.isBlank(info.getHwPayBalance_())) {
            text = info.getHwPayBalance_();
            try {
               text = (new DecimalFormat("0.00")).format(Double.valueOf(text));
            } catch (NumberFormatException e) {
               PersonalMode.PERSONAL.w("NormalGridItemCardV1", " get pay balance NumberFormatException ");
            } catch (IllegalArgumentException e) {
               PersonalMode.PERSONAL.w("NormalGridItemCardV1", " get pay balance IllegalArgumentException ");
            }
         }

         // A null or empty result, including an unrecognized detail id, ends in hiding the view.
         if (!StringUtils.isEmpty(text)) {
            this.priceView.setText(text);
            this.priceView.setVisibility(View.VISIBLE);
            return;
         }
      }

      this.priceView.setVisibility(View.GONE);
   }

   private void setBadgeVisible(boolean visible) {
      this.badgeView.setVisibility(visible ? View.VISIBLE : View.GONE);
   }

   @Override
   public void setCardBean(CardBean bean) {
      super.setCardBean(bean);
      TextView nameView = this.nameView;
      String name;
      // A null name becomes empty text so the view does not keep an earlier bean's name.
      if (this.cardBean.getName_() == null) {
         name = "";
      } else {
         name = this.cardBean.getName_();
      }

      nameView.setText(name);
      // An empty icon URL skips the Glide load.
      if (!TextUtils.isEmpty(this.cardBean.getIcon_())) {
         Glide.with(this.context).load(this.cardBean.getIcon_()).into(this.iconView);
      }

      this.containerView.setVisibility(this.isVisible() ? View.VISIBLE : View.GONE);
      this.updatePriceText(CardUtils.stripQueryFromDetailId(bean));
   }

   @Override
   public int getLayoutId2() {
      return GridLayouts.normalGridItemCardV1;
   }

   @Override
   protected void resetReported() {
      super.resetReported();
      this.notifyListener(true);
      // Uses the new bean's stripped detail id, because the base setCardBean has already stored
      // the bean before calling this.
      this.updatePriceText(CardUtils.stripQueryFromDetailId(this.cardBean));
   }

   @Override
   public BaseCard bindCard(View view) {
      super.bindCard(view);
      this.iconView = (ImageView)view.findViewById(GridViewIds.itemIcon);
      this.nameView = (TextView)view.findViewById(GridViewIds.itemName);
      this.containerView = view.findViewById(GridViewIds.itemDivider);
      this.priceView = (TextView)view.findViewById(GridViewIds.itemCount);
      this.badgeView = (ImageView)view.findViewById(GridViewIds.itemBadge);
      return this;
   }

   // Collapses the item to zero size when it is hidden.
   @Override
   public void notifyListener(boolean shown) {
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
         // Only the visible flag is used, to show or hide the badge; null leaves it unchanged.
         if (info.getVisible() != null) {
            this.setBadgeVisible(info.getVisible());
         }

      }
   }

   @Override
   public void onClick(View view) {
      super.onClick(view);
      this.setBadgeVisible(false);
   }
}
