package com.huawei.appmarket.framework.startevents.protocol;

import android.app.Activity;

import com.huawei.appgallery.agreement.api.IAgreementCheckCallback;
import com.huawei.appgallery.agreement.api.IAgreementReportTaskCallback;
import com.huawei.appgallery.agreement.api.IAgreementUserSignCallback;
import com.tortetia.litegames.AppLogger2;

/**
 * The agreement service used while no real one is registered. It has nothing signed and shows
 * nothing: every check reports "not signed" and every agreement stays unaccepted, so a host that
 * finds this component registers its own in its place.
 */
public class DefaultProtocolComponent implements IProtocolComponent {
    private static final String TAG = "DefaultProtocolComponent";

    @Override
    public void checkOnLineTerm(Activity activity, IAgreementCheckCallback checkCallback,
            IAgreementUserSignCallback signCallback) {
        AppLogger2.logWarning(TAG, "no agreement service, checkOnLineTerm reports not signed");
        if (checkCallback != null) {
            checkCallback.onNotSign(activity);
        }
        if (signCallback != null) {
            signCallback.onCheckResult(false);
        }
    }

    @Override
    public void clearAllSign(IAgreementReportTaskCallback reportTaskCallback) {
        // Nothing was signed here, so there is nothing to report either.
        if (reportTaskCallback != null) {
            reportTaskCallback.onReportResult(false, false);
        }
    }

    @Override
    public void clearOnlineSign() {
        AppLogger2.logInfo(TAG, "no agreement service, no online sign to clear");
    }

    @Override
    public void closeDialogActivity() {
        AppLogger2.logInfo(TAG, "no agreement service, no dialog to close");
    }

    @Override
    public void dismissProtocol(Activity activity) {
        AppLogger2.logInfo(TAG, "no agreement service, no protocol shown");
    }

    @Override
    public boolean isAgreeLocalProtocol() {
        return false;
    }

    @Override
    public boolean isAgreeProtocol() {
        return false;
    }

    @Override
    public void showProtocol(Activity activity, ProtocolBridge.ProtocolBridgeHandler handle) {
        showProtocol(activity, false, handle);
    }

    @Override
    public void showProtocol2(Activity activity, ProtocolBridge.ProtocolBridgeHandler handle) {
        showProtocol(activity, false, handle);
    }

    @Override
    public void showProtocol(Activity activity, boolean isFromHomePageOrListPage,
            ProtocolBridge.ProtocolBridgeHandler handle) {
        // Without an agreement service the user cannot agree, so the handler is never told so.
        AppLogger2.logWarning(TAG, "no agreement service, protocol not shown");
    }

    @Override
    public void showProtocol2(Activity activity, boolean isFromHomePageOrListPage,
            ProtocolBridge.ProtocolBridgeHandler handle) {
        showProtocol(activity, isFromHomePageOrListPage, handle);
    }
}
