/*
 * Starts the app detail page for a detail uri through the launcher. All three entry points feed
 * one helper, which builds the protocol request and reports whether the launch went through. Only
 * openWithCallback passes that outcome on, and openWithParam is the only path that sets an extra
 * param.
 */
package com.huawei.gamebox;

import android.content.ActivityNotFoundException;
import android.text.TextUtils;

import com.huawei.appgallery.detail.detailbase.api.DetailOpenCallback;
import com.huawei.appgallery.detail.detailbase.api.dependent.DetailOpenService;
import com.huawei.appgallery.foundation.service.common.protocol.AppDetailActivityProtocol;
import com.huawei.appgallery.foundation.ui.framework.uikit.LaunchRequest;
import com.huawei.appgallery.foundation.ui.framework.uikit.Launcher2;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.tortetia.litegames.AppLogger2;

/**
 * Default open service of the detail page: starts "appdetail.activity" for a detail uri,
 * as ClickEventManager.openAppDetail does for a card.
 */
public class DefaultDetailOpenImpl implements DetailOpenService {
    private static final String TAG = "DefaultDetailOpenImpl";

    @Override
    public void openPage(String uri) {
        open(uri, null);
    }

    @Override
    public void openWithCallback(String uri, DetailOpenCallback callback) {
        // The callback gets false both for an empty uri and for a launch that threw
        // ActivityNotFoundException. A null callback just skips the report.
        boolean opened = open(uri, null);
        if (callback != null) {
            callback.onResult(opened);
        }
    }

    @Override
    public void openWithParam(String uri, String param) {
        open(uri, param);
    }

    private boolean open(String uri, String extraParam) {
        if (TextUtils.isEmpty(uri)) {
            AppLogger2.logWarning(TAG, "open: empty uri");
            return false;
        }
        AppDetailActivityProtocol.Request request = new AppDetailActivityProtocol.Request(uri);
        // extraParam is null for openPage and openWithCallback and is set on the request either
        // way.
        request.setExtraParam(extraParam);
        AppDetailActivityProtocol protocol = new AppDetailActivityProtocol(request);
        try {
            Launcher2.getInstance().start(ApplicationWrapper.getInstance().getContext(),
                new LaunchRequest("appdetail.activity", protocol));
            // True here means only that the start call returned without that exception.
            return true;
        } catch (ActivityNotFoundException e) {
            AppLogger2.logWarning(TAG, "open: no detail activity for " + uri);
            return false;
        }
    }
}
