package com.tortetia.litegames;

import android.content.Context;

import com.huawei.appgallery.foundation.card.base.bean.BaseDistCardBean;
import com.huawei.appgallery.foundation.ui.framework.widget.button.ButtonState;
import com.huawei.appmarket.framework.app.AppFrameworkUtils;
import com.huawei.appmarket.framework.widget.downloadbutton.DownloadButtonHelper;
import com.huawei.appmarket.service.h5fastapp.FastAppLauncher;

import java.util.Map;

public class ClickPlayCardHelper {
    public static void openCard(Context context, BaseDistCardBean cardBean) {
        openCardWithExtras(context, cardBean, null);
    }

    /**
     * A null context or card only logs a warning. Otherwise the fast-app click, click exposure,
     * detail click and launch run in that order. extras may be null.
     */
    public static void openCardWithExtras(Context context, BaseDistCardBean cardBean, Map<String, String> extras) {
        if (context == null) {
            AppLogger2.logWarning("ClickPlayCardHelper", "context is null");
            return;
        }
        if (cardBean == null) {
            AppLogger2.logWarning("ClickPlayCardHelper", "cardBean is null");
            return;
        }
        DownloadButtonHelper.onButtonClick(cardBean, ButtonState.FAST_APP, context);
        ExposureManager2.getInstance().addClickExposure(
                AppFrameworkUtils.getServiceType(ActivityUtil.findActivity(context)), cardBean);
        DownloadButtonHelper.onDetailClick(cardBean.getDetailId_(), context);
        FastAppLauncher.launch(context, cardBean.getPackage_(), cardBean, 0, extras);
    }
}
