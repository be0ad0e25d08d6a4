package com.tortetia.litegames;

import android.content.Context;

import com.huawei.appgallery.foundation.card.base.bean.BaseDistCardBean;
import com.huawei.appgallery.foundation.ui.framework.widget.button.ButtonState;
import com.huawei.appmarket.framework.app.AppFrameworkUtils;
import com.huawei.appmarket.framework.widget.downloadbutton.DownloadButtonHelper;
import com.huawei.appmarket.service.h5fastapp.FastAppOpenHelper;

public class FastAppLauncher {
    /**
     * A null context or card logs a warning and does nothing. Otherwise it records the click,
     * tracking and detail report, then opens the package.
     */
    public static void launch(Context context, BaseDistCardBean cardBean) {
        if (context == null) {
            AppLogger2.logWarning("FastAppLaunchHelper", "context is null");
            return;
        }
        if (cardBean == null) {
            AppLogger2.logWarning("FastAppLaunchHelper", "cardBean is null");
            return;
        }
        DownloadButtonHelper.onStateClick(cardBean, ButtonState.FAST_APP, context);
        CardClickTracker.getInstance().track(AppFrameworkUtils.getServiceType(ActivityUtil.findActivity(context)), cardBean);
        DownloadButtonHelper.reportDetailClick(cardBean.getDetailId_(), context);
        FastAppOpenHelper.open(context, cardBean.getPackage_(), cardBean, 0);
    }
}
