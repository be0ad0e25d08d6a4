package com.tortetia.litegames;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.appgallery.foundation.card.base.bean.BaseDistCardBean;
import com.huawei.appgallery.foundation.service.common.protocol.AppDetailActivityProtocol;
import com.huawei.appgallery.foundation.ui.framework.uikit.LaunchRequest;
import com.huawei.appgallery.foundation.ui.framework.uikit.Launcher2;
import com.huawei.appmarket.service.webview.WebViewNavigator;

/**
 * Opens an app's privacy statement. A privacyData of 1 means the statement is a detail page named
 * by its detailId; any other value means it is only a web page, which the caller opens.
 */
public final class PrivacyDetailLauncher {
    private static final PrivacyDetailLauncher INSTANCE = new PrivacyDetailLauncher();

    private PrivacyDetailLauncher() {
    }

    public static PrivacyDetailLauncher getInstance() {
        return INSTANCE;
    }

    /**
     * Opens the statement's detail page for the bean's detailId: a card handler gets it first, the
     * app detail page otherwise. Returns false, opening nothing, when privacyData is not 1 or the
     * detailId is empty.
     */
    public boolean tryOpen(BaseDistCardBean cardBean, Context context, int privacyData) {
        if (privacyData != 1 || cardBean == null || TextUtils.isEmpty(cardBean.getDetailId_())) {
            return false;
        }
        if (!CardActionDispatcher.getInstance().handleCard(context, cardBean)) {
            AppDetailActivityProtocol protocol = new AppDetailActivityProtocol();
            protocol.setRequest(new AppDetailActivityProtocol.Request(cardBean.getDetailId_()));
            Launcher2.getInstance().start(context, new LaunchRequest("appdetail.activity", protocol));
        }
        return true;
    }

    public boolean tryOpen(String detailId, Context context, int privacyData) {
        BaseDistCardBean cardBean = new BaseDistCardBean();
        cardBean.setDetailId_(detailId);
        return tryOpen(cardBean, context, privacyData);
    }

    /**
     * Opens the detail page when privacyData asks for it, else the privacy web page.
     */
    public static void launch(Context context, String detailId, int privacyData, String privacyUrl) {
        if (!getInstance().tryOpen(detailId, context, privacyData)) {
            WebViewNavigator.openWebView(context, privacyUrl);
        }
    }
}
