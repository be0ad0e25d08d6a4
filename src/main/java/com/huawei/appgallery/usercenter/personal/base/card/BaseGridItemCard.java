/*
 * Base for the item cards shown inside a grid. It binds a root view whose clicks go to onClick. On
 * every new bean it clears the per-bean report flag through resetReported, which subclasses extend
 * to reset their own views. For tip beans, or beans whose detail id holds "tipfilter", it
 * subscribes itself as the Observer, so CardRefreshInfo updates arrive in the subclass's
 * onChanged. notifyListener reports a hidden item to the owning grid at most once per bound bean,
 * and the grid sets row visibility through setVisible before each bind.
 */
package com.huawei.appgallery.usercenter.personal.base.card;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;
import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.foundation.ui.framework.filter.BaseEventCardBean;
import com.huawei.appgallery.foundation.ui.support.widget.ThrottledClickListener;
import com.huawei.appgallery.usercenter.personal.api.CardRefreshInfo;
import com.tortetia.litegames.CardActionDispatcher;
import com.tortetia.litegames.CardActionMapper;
import com.tortetia.litegames.CardUtils;
import com.tortetia.litegames.PersonalMode;
import com.tortetia.litegames.PersonalViewModel;
import com.tortetia.litegames.TipsManager;

public abstract class BaseGridItemCard extends BaseCard implements View.OnClickListener, Observer<CardRefreshInfo> {
   /**
    * Set by the grid adapter before each bind: false for items in the last row. Some subclasses
    * hide their divider view when it is false.
    */
   private boolean visible = true;
   /**
    * Starts true, so nothing is reported before a bean is bound. resetReported clears it for each
    * new bean, and notifyListener sets it again after its single report.
    */
   private boolean reported = true;
   private GridCard.ItemRemoveListener listener;

   public BaseGridItemCard(Context context) {
      super(context);
   }

   public boolean isVisible() {
      return this.visible;
   }

   public abstract int getLayoutId2();

   @Override
   public void setCardBean(CardBean bean) {
      // The super call comes first so that this.cardBean already holds the new bean when
      // resetReported and the tip checks run; subclass overrides of resetReported read it.
      super.setCardBean(bean);
      this.resetReported();
      BaseCardBean baseBean = (BaseCardBean)bean;
      boolean needFilterDisplay = this.needsFilter(baseBean);
      boolean needFilterTips = TipsManager.isTipCard(this.cardBean);
      PersonalMode.PERSONAL.i("BaseGridItemCard", "name:" + baseBean.getName_() + ", needFilterDisplay:" + needFilterDisplay + ", needFilterTipsOld：" + needFilterTips);
      // Observing needs the context to be a LifecycleOwner. Updates for this bean then arrive in
      // this card's onChanged.
      if (needFilterDisplay || needFilterTips) {
         PersonalViewModel.getInstance().observeCard((LifecycleOwner)this.context, this.cardBean, this);
      }

      if (needFilterDisplay || needFilterTips) {
         TipsManager.onTipClicked(this.context, this.cardBean);
      }

   }

   /**
    * True only when the detail id is non-empty and contains "tipfilter". A null or empty id gives
    * false.
    */
   protected boolean needsFilter(BaseCardBean bean) {
      boolean result;
      if (!TextUtils.isEmpty(bean.getDetailId_())) {
         result = bean.getDetailId_().contains("tipfilter");
      } else {
         result = false;
      }

      return result;
   }

   protected void resetReported() {
      this.reported = false;
   }

   public void setListener(GridCard.ItemRemoveListener listener) {
      this.listener = listener;
   }

   public void setVisible(boolean visible) {
      this.visible = visible;
   }

   /**
    * The root view bound in bindCard; null before that.
    */
   public View getContainer() {
      return this.rootView;
   }

   @Override
   public BaseCard bindCard(View view) {
      this.setRootView(view);
      view.setOnClickListener(new ThrottledClickListener(this));
      return this;
   }

   // Reports the item as removed when it is hidden and has not been reported yet.
   public void notifyListener(boolean shown) {
      // A shown item, an item already reported or a card with no listener set reports nothing.
      if (!shown && !this.reported && this.listener != null) {
         this.reported = true;
         this.listener.onItemRemoved((BaseCardBean)this.cardBean);
      }

   }

   @Override
   public void onClick(View view) {
      // After the query part is stripped, an empty detail id makes the item unclickable, so the
      // click is only logged.
      if (TextUtils.isEmpty(CardUtils.stripQueryFromDetailId(this.cardBean))) {
         PersonalMode.PERSONAL.i("BaseGridItemCard", "item detail id is null, unclickable, bean: " + this.cardBean.getName_());
      } else {
         PersonalMode.PERSONAL.d("BaseGridItemCard", "item clicked: " + this.cardBean.getName_());
         ((BaseEventCardBean)this.cardBean).setFilterType("clickfilter");
         CardActionDispatcher.getInstance().handleCard(this.context, (BaseCardBean)this.cardBean);
         TipsManager.onTipRead(this.context, this.cardBean);
         CardActionMapper.handleCardClick(this.context, this.cardBean);
      }

   }
}
