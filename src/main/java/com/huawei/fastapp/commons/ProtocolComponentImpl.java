package com.huawei.fastapp.commons;

import android.app.Activity;

import com.huawei.appgallery.agreement.api.IAgreementCheckCallback;
import com.huawei.appgallery.agreement.api.IAgreementReportTaskCallback;
import com.huawei.appgallery.agreement.api.IAgreementUserSignCallback;
import com.huawei.appmarket.framework.startevents.protocol.IProtocolComponent;
import com.huawei.appmarket.framework.startevents.protocol.ProtocolBridge;
import com.huawei.appmarket.framework.startevents.protocol.ProtocolModel;

/**
 * protocol component impl
 */
public class ProtocolComponentImpl implements IProtocolComponent {
    /**
     * Every call goes to the agreement module's manager; the bridge handler gets the user's
     * decision from the protocol page.
     */
    @Override
    public void checkOnLineTerm(Activity activity, IAgreementCheckCallback checkCallback,
        IAgreementUserSignCallback signCallback) {
        ProtocolModel.getManager().checkOnLineTerm(activity, checkCallback, signCallback);
    }

    @Override
    public void clearAllSign(IAgreementReportTaskCallback reportTaskCallback) {
        ProtocolModel.getManager().clearAllSign(reportTaskCallback);
    }

    @Override
    public void clearOnlineSign() {
        ProtocolModel.getManager().clearOnlineSign();
    }

    @Override
    public void closeDialogActivity() {
        ProtocolModel.getManager().closeDialogActivity();
    }

    @Override
    public void dismissProtocol(Activity activity) {
        ProtocolModel.getManager().dismissProtocolDialog(activity);
    }

    @Override
    public boolean isAgreeLocalProtocol() {
        return ProtocolModel.getManager().isAgreeLoclProtocol();
    }

    @Override
    public boolean isAgreeProtocol() {
        return ProtocolModel.getManager().isSignedForUser();
    }

    @Override
    public void showProtocol(Activity activity, ProtocolBridge.ProtocolBridgeHandler handle) {
        ProtocolModel.getManager().showProtocolDialog(activity, handle::agreeResult);
    }

    @Override
    public void showProtocol2(Activity activity, ProtocolBridge.ProtocolBridgeHandler handle) {
        ProtocolModel.getManager().showProtocolDialog2(activity, handle::agreeResult);
    }

    @Override
    public void showProtocol(Activity activity, boolean isFromHomePageOrListPage,
        ProtocolBridge.ProtocolBridgeHandler handle) {
        ProtocolModel.getManager().showProtocolDialog(activity, isFromHomePageOrListPage, handle::agreeResult);
    }

    @Override
    public void showProtocol2(Activity activity, boolean isFromHomePageOrListPage,
        ProtocolBridge.ProtocolBridgeHandler handle) {
        ProtocolModel.getManager().showProtocolDialog2(activity, isFromHomePageOrListPage, handle::agreeResult);
    }
}
