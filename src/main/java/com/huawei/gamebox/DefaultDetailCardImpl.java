package com.huawei.gamebox;

import android.content.Context;

import com.huawei.appgallery.detail.detailbase.api.dependent.DetailCardBridge;
import com.huawei.appgallery.foundation.card.base.bean.BaseDistCardBean;
import com.tortetia.litegames.AppLogger2;
import com.tortetia.litegames.ClickEventManager;

/**
 * Default card bridge of the detail page: shows the card's app in the app detail page.
 */
public class DefaultDetailCardImpl implements DetailCardBridge {
    private static final String TAG = "DefaultDetailCardImpl";

    @Override
    public void showCard(Context context, BaseDistCardBean cardBean) {
        if (context == null || cardBean == null) {
            AppLogger2.logWarning(TAG, "showCard: no context or card");
            return;
        }
        ClickEventManager.openAppDetail(context, cardBean);
    }
}
