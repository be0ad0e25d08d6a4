/*
 * Handles a tap on a fast-app card: records the click for reporting and exposure, then opens the
 * app through QuickAppLauncher.
 */
package com.tortetia.litegames;

import android.content.Context;

import com.huawei.appgallery.foundation.card.base.bean.BaseDistCardBean;
import com.huawei.appgallery.foundation.ui.framework.widget.button.ButtonState;
import com.huawei.appmarket.framework.app.AppFrameworkUtils;
import com.huawei.appmarket.framework.widget.downloadbutton.DownloadBtnReportManager;
import com.huawei.appmarket.service.h5fastapp.QuickAppLauncher;

public class FastAppLauncher {
    public static void launch(Context context, BaseDistCardBean cardBean) {
        // A null context or card only logs a warning; nothing is reported or launched.
        if (context == null) {
            AppLogger2.logWarning("FastAppLaunchHelper", "context is null");
            return;
        }
        if (cardBean == null) {
            AppLogger2.logWarning("FastAppLaunchHelper", "cardBean is null");
            return;
        }
        DownloadBtnReportManager.reportButtonClick(cardBean, ButtonState.FAST_APP, context);
        // The service type is read from the activity found for the context.
        ExposureManager2.getInstance().addClickExposure(AppFrameworkUtils.getServiceType(ActivityUtil.findActivity(context)), cardBean);
        DownloadBtnReportManager.reportFastAppClick(cardBean.getDetailId_(), context);
        // The launch comes last, after every click report has been made.
        QuickAppLauncher.launcher(context, cardBean.getPackage_(), cardBean, 0);
    }
}
