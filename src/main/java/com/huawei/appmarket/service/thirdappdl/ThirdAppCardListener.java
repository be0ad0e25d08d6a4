/*
 * Hands each card event whose bean is a BaseDistCardBean to the ThirdAppDownloadManager singleton
 * for processing. Any other bean, including null, is only logged with its simple class name.
 */
package com.huawei.appmarket.service.thirdappdl;

import android.content.Context;

import com.huawei.appgallery.foundation.card.base.bean.BaseDistCardBean;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;
import com.tortetia.litegames.AppLog;
import com.tortetia.litegames.CardEventManager;

/**
 * 卡片事件监听类，处理第三方app卡片事件
 */
public class ThirdAppCardListener implements CardEventManager.CardEventListener {

    @Override
    public void onCardEvent(Context context, BaseCardBean bean) {
        // instanceof is false for null, so a null bean takes the warning path and is logged as
        // "null".
        if (bean instanceof BaseDistCardBean) {
            ThirdAppDownloadManager.getInstance().processCard(context, (BaseDistCardBean)bean);
        } else {
            AppLog.warn("CardEventThirdAppListener", "bean not instanceof BaseDistCardBean: "
                    + (bean == null ? "null" : bean.getClass().getSimpleName()));
        }
    }
}
