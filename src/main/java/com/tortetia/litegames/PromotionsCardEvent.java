package com.tortetia.litegames;

import android.content.Context;

import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;

/**
 * Handles cards whose detail id starts with "promotions": the welfare center shows promotion pages
 * for such ids, so the card opens there.
 */
public class PromotionsCardEvent implements CardEventRouter.CardEventListener {
    @Override
    public void onCardEvent(Context context, BaseCardBean cardBean) {
        WelfareCenterCardListener.openWelfareCenter(context, cardBean);
    }
}
