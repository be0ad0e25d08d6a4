/*
 * Handles a tap on a card that opens as a quick app. openCardWithExtras records the click as a
 * FAST_APP button press, adds a click exposure keyed by the service type of the activity found
 * from the context, and reports the fast-app click by the card's detail id. It then launches the
 * quick app by the card's package, passing the extras through. openCard takes the same path with
 * null extras.
 */
package com.tortetia.litegames;

import android.content.Context;

import com.huawei.appgallery.foundation.card.base.bean.BaseDistCardBean;
import com.huawei.appgallery.foundation.ui.framework.widget.button.ButtonState;
import com.huawei.appmarket.framework.app.AppFrameworkUtils;
import com.huawei.appmarket.framework.widget.downloadbutton.DownloadBtnReportManager;
import com.huawei.appmarket.service.h5fastapp.QuickAppLauncher;

import java.util.Map;

public class ClickPlayCardHelper {
    public static void openCard(Context context, BaseDistCardBean cardBean) {
        openCardWithExtras(context, cardBean, null);
    }

    public static void openCardWithExtras(Context context, BaseDistCardBean cardBean, Map<String, String> extras) {
        // A null context or card logs a warning and returns before any reporting, so nothing is
        // recorded or launched.
        if (context == null) {
            AppLogger2.logWarning("ClickPlayCardHelper", "context is null");
            return;
        }
        if (cardBean == null) {
            AppLogger2.logWarning("ClickPlayCardHelper", "cardBean is null");
            return;
        }
        DownloadBtnReportManager.reportButtonClick(cardBean, ButtonState.FAST_APP, context);
        ExposureManager2.getInstance().addClickExposure(
                AppFrameworkUtils.getServiceType(ActivityUtil.findActivity(context)), cardBean);
        DownloadBtnReportManager.reportFastAppClick(cardBean.getDetailId_(), context);
        QuickAppLauncher.launchQuickApp(context, cardBean.getPackage_(), cardBean, 0, extras);
    }
}
