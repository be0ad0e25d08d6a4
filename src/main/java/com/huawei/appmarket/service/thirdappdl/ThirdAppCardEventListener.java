/*
 * Card action handler that hands BaseDistCardBean events to the ThirdAppDownloadManager singleton
 * and logs an error naming the bean's class for any other bean.
 */
package com.huawei.appmarket.service.thirdappdl;

import android.content.Context;

import com.huawei.appgallery.foundation.card.base.bean.BaseDistCardBean;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;
import com.tortetia.litegames.AppLogger2;
import com.tortetia.litegames.CardActionDispatcher;

public class ThirdAppCardEventListener implements CardActionDispatcher.CardHandler {
    public ThirdAppCardEventListener() {
    }

    @Override
    public void handle(Context context, BaseCardBean bean) {
        if (bean instanceof BaseDistCardBean) {
            ThirdAppDownloadManager.getInstance().handleCardEvent(context, (BaseDistCardBean)bean);
        } else {
            StringBuilder builder = new StringBuilder();
            builder.append("bean not instanceof BaseDistCardBean: ");
            String beanName;
            // A null bean fails the instanceof check above and is logged as "null" instead of
            // being dereferenced.
            if (bean == null) {
                beanName = "null";
            } else {
                beanName = bean.getClass().getSimpleName();
            }

            builder.append(beanName);
            AppLogger2.logError("CardEventThirdAppListener", builder.toString());
        }

    }
}
