/*
 * Card with its own card type, icon and title taken from resource ids. Opening it starts an
 * activity named "myaward_activity" through the shared launcher, then reports an analytics event.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.huawei.appgallery.foundation.ui.framework.uikit.Launcher2;
import com.huawei.appgallery.foundation.ui.framework.uikit.Offer;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;

public class MyAwardCard extends BaseCard {
   @Override
   public int getCardType() {
      return CardResIds.my_award_card;
   }

   @Override
   public Drawable getIcon(Context context) {
      return context.getResources().getDrawable(CardDrawableIds.my_award_icon);
   }

   @Override
   public int getTitleResId() {
      return CardStringIds.my_award_title;
   }

   @Override
   public void openAwardActivity() {
      Offer offer = new Offer("myaward_activity", null);
      Launcher2.getInstance().startActivity(this.context, offer);
      // The event is reported with the application context, while the activity starts from the
      // card's own context. The event id comes from a string resource, and the parameters are
      // built from this card's serviceType.
      AnalyticsReporter3.reportEvent(ApplicationWrapper.getInstance().getContext(), this.context.getString(CardStringIds.my_award_event_id), ReportParamUtil.buildParam(this.serviceType));
   }
}
