package com.tortetia.litegames;

import android.content.Context;

import com.huawei.appgallery.foundation.card.base.bean.BaseDistCardBean;

/**
 * Default DistCardOpener: opens the card's app detail page, found by its detail id and package.
 */
public class DistCardOpenerImpl implements DistCardOpener {
    @Override
    public void openCard(Context context, BaseDistCardBean cardBean) {
        ClickEventManager.openAppDetail(context, cardBean);
    }
}
