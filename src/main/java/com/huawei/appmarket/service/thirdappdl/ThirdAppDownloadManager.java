/*
 * Builds a download request from a card bean and launches the third_app_download.activity route
 * with it. One shared instance is created eagerly, and it holds no per-call fields, so
 * handleCardEvent can be called repeatedly.
 */
package com.huawei.appmarket.service.thirdappdl;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.appgallery.foundation.card.base.bean.BaseDistCardBean;
import com.huawei.appgallery.foundation.ui.framework.uikit.LaunchRequest;
import com.huawei.appgallery.foundation.ui.framework.uikit.Launcher2;
import com.tortetia.litegames.AppLogger2;

/**
 * Handles a third-party app card: opens the third-party app download page
 * (third_app_download.activity) for the card's package and version.
 */
public class ThirdAppDownloadManager {
    private static final String TAG = "ThirdAppDownloadManager";

    /**
     * Created when the class loads; the private constructor keeps it the only instance.
     */
    private static final ThirdAppDownloadManager INSTANCE = new ThirdAppDownloadManager();

    private ThirdAppDownloadManager() {
    }

    public static ThirdAppDownloadManager getInstance() {
        return INSTANCE;
    }

    /**
     * bean must not be null; only the context and the bean's package are checked.
     */
    public void handleCardEvent(Context context, BaseDistCardBean bean) {
        // A null context or an empty package logs an error and returns without launching anything.
        if (context == null || TextUtils.isEmpty(bean.getPackage_())) {
            AppLogger2.logError(TAG, "handleCardEvent: no context or package");
            return;
        }
        ThirdAppDownloadActivityProtocol protocol = new ThirdAppDownloadActivityProtocol();
        ThirdAppDownloadActivityProtocol.Request request = new ThirdAppDownloadActivityProtocol.Request();
        request.setPackageName(bean.getPackage_());
        request.setVersionCode(bean.getVersionCode_());
        request.setDetailId(bean.getDetailId_());
        protocol.setRequest(request);
        // Starts the route by name with the filled protocol; the receiving activity reads the
        // request back through getProtocol.
        Launcher2.getInstance().start(context, new LaunchRequest("third_app_download.activity", protocol));
    }
}
