/*
 * Receives app status changes and passes on the package name when the status code is exactly 1;
 * reported detail events are accepted and ignored.
 */
package com.tortetia.litegames;

import com.huawei.appmarket.service.webview.base.jssdk.control.AppStatusListener;
import com.huawei.appmarket.service.webview.base.jssdk.control.FullAppStatus;
import com.huawei.appgallery.detail.detailbase.api.DetailValueCallback;
import com.huawei.appgallery.detail.detailbase.api.dependent.DetailEventReporter;

public class DetailAppStatusChangeImpl implements DetailEventReporter, AppStatusListener {
    private DetailValueCallback detailCallback = null;

    @Override
    public void reportEvent(String appId, String key) {

    }

    @Override
    public void onAppStatusChanged(FullAppStatus appStatus) {
        AppLogger2.logInfo("DetailAppStatusChangeImpl", "refreshAppStatus");
        if (appStatus == null) {
            AppLogger2.logInfo("DetailAppStatusChangeImpl", "appStatus == null");
            return;
        }
        // Any other status code ends here without notifying anyone.
        if(appStatus.getStatus_() != 1) {
            return;
        }
        // With no callback set, a qualifying change is dropped silently after the log line.
        if (detailCallback != null) {
            detailCallback.onValue(appStatus.getPackageName_());
        }
    }



}
