/*
 * Handles a tap that plays a card's fast app. After checking the context and the card for null, it
 * records the click through three reporting calls and then launches the card's package through the
 * quick app launcher.
 */
package com.huawei.gamebox.service.support;

import android.content.Context;

import com.huawei.appgallery.foundation.card.base.bean.BaseDistCardBean;
import com.huawei.appgallery.foundation.ui.framework.widget.button.ButtonState;
import com.huawei.appmarket.framework.app.AppFrameworkUtils;
import com.huawei.appmarket.framework.widget.downloadbutton.DownloadBtnReportManager;
import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;
import com.tortetia.litegames.ExposureManager2;
import com.huawei.appmarket.service.h5fastapp.QuickAppLauncher;
import com.tortetia.litegames.ActivityUtil;

public class ClickPlayCardHelper {
    private static final String TAG = "ClickPlayCardHelper";

    public static void jumpToFastApp(final Context context, BaseDistCardBean baseDistCardBean) {
        // A null context or card is only logged, and nothing is reported or launched.
        if (context == null) {
            HiAppLog.w(TAG, "context is null");
            return;
        }
        if (baseDistCardBean == null) {
            HiAppLog.w(TAG, "cardBean is null");
            return;
        }

        // The button click, the exposure entry and the fast-app click are all recorded before the
        // launch starts.
        DownloadBtnReportManager.reportButtonClick(baseDistCardBean, ButtonState.FAST_APP, context);
        ExposureManager2.getInstance().addClickExposure(
                AppFrameworkUtils.getServiceType(ActivityUtil.findActivity(context)), baseDistCardBean);
        DownloadBtnReportManager.reportFastAppClick(baseDistCardBean.getDetailId_(), context);

        QuickAppLauncher.launcher(context, baseDistCardBean.getPackage_(), baseDistCardBean, 0);

    }
}
