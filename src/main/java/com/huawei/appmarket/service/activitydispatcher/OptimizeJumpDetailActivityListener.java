/*
 * Opens the app-detail screen for a tapped card. A null context or card is logged and ignored.
 * Otherwise the card's name, icons, pin flag, detail style and package are copied into an
 * AppDetailActivityProtocol request, which is launched as "appdetail.activity".
 */
package com.huawei.appmarket.service.activitydispatcher;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.appgallery.foundation.service.common.protocol.AppDetailActivityProtocol;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;
import com.huawei.appgallery.foundation.ui.framework.uikit.Launcher2;
import com.huawei.appgallery.foundation.ui.framework.uikit.LaunchRequest;
import com.huawei.appmarket.service.appdetail.control.PackageKeyUtils;
import com.tortetia.litegames.AppLogger2;
import com.tortetia.litegames.CardActionDispatcher;

/**
 * Card click, jump to app details
 *
 */
public class OptimizeJumpDetailActivityListener implements CardActionDispatcher.CardHandler {

    @Override
    public void handle(Context context, BaseCardBean baseCardBean) {
        if (null == context || null == baseCardBean) {
            AppLogger2.logWarning("OptimizeJumpDetailActivityListener", "null == context || null == bean");
            return;
        }
        String detailId = baseCardBean.getDetailId_();
        // A card without a detail id falls back to a key derived from its package name, so the
        // request still carries a uri.
        if (TextUtils.isEmpty(detailId)) {
            detailId = PackageKeyUtils.packageKey(baseCardBean.getPackage_());
        }
        AppDetailActivityProtocol protocol = new AppDetailActivityProtocol();
        AppDetailActivityProtocol.Request request = new AppDetailActivityProtocol.Request();
        request.setName(baseCardBean.getName_());
        request.setIcon(baseCardBean.getIcon_());
        request.setGifIcon(baseCardBean.getGifIcon_());
        request.setPinned(baseCardBean.getPinned_());
        request.setDetailStyle(baseCardBean.getDetailStyle_());
        request.setUri(detailId);
        request.setPkgName(baseCardBean.getPackage_());
        protocol.setRequest(request);
        LaunchRequest launchRequest = new LaunchRequest("appdetail.activity", protocol);
        Launcher2.getInstance().start(context, launchRequest);
    }

}
