/*
 * Handles clicks on promotion cards: when the card names an installed package, it tries to open
 * the card's deep link in that app; otherwise it opens the app detail page. A failed deep link
 * launch also falls back to the detail page, and every deep link attempt is reported to analytics
 * with its error code.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.huawei.appgallery.foundation.service.common.protocol.AppDetailActivityProtocol;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;
import com.huawei.appgallery.foundation.ui.framework.uikit.Launcher2;
import com.huawei.appgallery.foundation.ui.framework.uikit.LaunchRequest;
import com.huawei.appmarket.framework.app.AppFrameworkUtils;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.service.appdetail.control.PackageKeyUtils;

public class PromotionClickHandler implements CardActionDispatcher.CardHandler {

    /**
     * An empty detail ID is replaced by a key derived from the package name, so the detail page
     * can be opened from the package alone.
     */
    private static void openAppDetail(Context context, String packageName, String detailId) {
        AppDetailActivityProtocol appDetailActivityProtocol = new AppDetailActivityProtocol();
        if (TextUtils.isEmpty(detailId)) {
            detailId = PackageKeyUtils.packageKey(packageName);
        }
        AppDetailActivityProtocol.Request request = new AppDetailActivityProtocol.Request(detailId);
        request.setPkgName(packageName);
        appDetailActivityProtocol.setRequest(request);
        Launcher2.getInstance().start(context, new LaunchRequest("appdetail.activity", appDetailActivityProtocol));
    }

    @Override
    public void handle(Context context, BaseCardBean baseCardBean) {
        // A null context or card ignores the click; empty package names and packages not installed
        // on the device both go to the detail page.
        if (context == null || baseCardBean == null) return;
        String detailId = baseCardBean.getDetailId_();
        String packageName = baseCardBean.getPackage_();
        if (TextUtils.isEmpty(packageName)) {
            openAppDetail(context, packageName, detailId);
            return;
        }
        if (!BasePackageUtils.isPackageExists(context, packageName)) {
            openAppDetail(context, packageName, detailId);
            return;
        }
        openDeepLink(context, baseCardBean);
    }

    private void openDeepLink(Context context, BaseCardBean baseCardBean) {
        String detailId = baseCardBean.getDetailId_();
        String deepLink = baseCardBean.getDeepLink_();
        String packageName = baseCardBean.getPackage_();
        int flag = AppFrameworkUtils.getServiceType(ActivityUtil.findActivity(context));
        int errorCode = 0;
        try {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.setData(Uri.parse(deepLink));
            // NEW_TASK is needed because the intent is started from the application context rather
            // than from an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Restricting the intent to the package keeps the link inside the card's app; if
            // nothing there handles it, startActivity throws and the catch falls back to the
            // detail page.
            intent.setPackage(packageName);
            ApplicationWrapper.getInstance().getContext().startActivity(intent);
            DeepLinkReporter.report("6", detailId, flag);
        } catch (Exception e) {
            errorCode = -1;
            AppLogger2.logVerbose("PromotionDeepLinkEventListener", e.toString());
            openAppDetail(context, packageName, detailId);
        }
        AnalyticsUtils.onEventWithMap("340301", DeepLinkReportParams.build(deepLink, detailId, packageName, flag, errorCode));
    }
}
