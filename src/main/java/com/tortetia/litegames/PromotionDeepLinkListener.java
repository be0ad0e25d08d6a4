/*
 * Handles a click on a promotion card. If the card's package is empty or not installed, it opens
 * that app's detail page. Otherwise it launches the card's deep link inside that package. A failed
 * launch falls back to the detail page, and both outcomes are reported as a page view with result
 * 0 or -1.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.huawei.appgallery.foundation.service.common.protocol.AppDetailActivityProtocol;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;
import com.huawei.appgallery.foundation.ui.framework.uikit.Launcher2;
import com.huawei.appgallery.foundation.ui.framework.uikit.Offer;
import com.huawei.appmarket.framework.app.ServiceTypeResolver;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.service.appdetail.control.DetailIdResolver;

/**
 * 推广Offer卡片DeepLink点击事件监听
 */
public class PromotionDeepLinkListener implements CardEventDispatcher.CardEventListener {

    @Override
    public void onCardEvent(final Context context, final BaseCardBean cardBean) {
        if (context == null || cardBean == null) {
            return;
        }
        String detailId = cardBean.getDetailId_();
        String packageN = cardBean.getPackage_();

        // An empty package still goes to the detail page, which then relies on the detail id
        // alone.
        if (TextUtils.isEmpty(packageN)) {
            openAppDetail(context, packageN, detailId);
            return;
        }

        if (!PackageUtils.isInstalled(context, packageN)) {
            openAppDetail(context, packageN, detailId);
            return;
        }

        openDeepLink(context, cardBean);

    }

    private void openDeepLink(Context context, BaseCardBean cardBean) {
        String detailId = cardBean.getDetailId_();
        String deepLinkUrl = cardBean.getDeepLink_();
        String packageName = cardBean.getPackage_();
        // This service type is computed once and passed to both the operation report and the page
        // view report.
        int servceType = ServiceTypeResolver.getServiceType(ActivityUtil.getActivityFromContext(context));
        int deepLinkResult = 0;
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(deepLinkUrl));
            // The activity starts from the application context, and Android needs
            // FLAG_ACTIVITY_NEW_TASK to start an activity from a non-activity context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Limits resolution to the card's own app, so no other app can handle the link.
            intent.setPackage(packageName);
            ApplicationWrapper.getInstance().getContext().startActivity(intent);
            deepLinkResult = 0;
            // Reached only when startActivity did not throw, so the operation report marks a
            // successful launch.
            OperReportHelper.reportOperation("6", detailId, servceType);
        } catch (Exception e) {
            Logger2.info("PromotionDeepLinkEventListener", e.toString());
            deepLinkResult = -1;
            // Any failure while building or starting the intent lands here and opens the detail
            // page instead.
            openAppDetail(context, packageName, detailId);
        }
        // Runs after both the success and the fallback paths, so each click with a deep link gets
        // exactly one page view report.
        AnalyticsHelper.reportPageView("340301",
            DeepLinkReportParams.build(deepLinkUrl, detailId, packageName, servceType, deepLinkResult));
    }

    private static void openAppDetail(Context context, String packageName, String detailId) {
        AppDetailActivityProtocol protocol = new AppDetailActivityProtocol();
        // An empty detail id is replaced by one derived from the package name.
        String childDetailId = TextUtils.isEmpty(detailId)
            ? DetailIdResolver.fromPackage(packageName) : detailId;
        AppDetailActivityProtocol.Request request =
            new AppDetailActivityProtocol.Request(childDetailId);
        request.setPackageName(packageName);

        protocol.setRequest(request);
        Offer offer = new Offer("appdetail.activity", protocol);
        Launcher2.getInstance().startActivity(context, offer);
    }
}
