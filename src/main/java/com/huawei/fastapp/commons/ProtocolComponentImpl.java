/*
 * Implements the protocol component. The show methods never pass the caller's bridge handler on
 * directly: agreed wraps it in a new ProtocolHandler, so the user's decision also reaches
 * ResultCallbackHolder. The two showProtocol overloads differ from each other only in forwarding
 * the home-or-list-page flag, and the same holds for the two showProtocol2 overloads. The manager
 * is fetched again on each call and never cached.
 */
package com.huawei.fastapp.commons;

import android.app.Activity;

import com.huawei.appgallery.agreement.api.IAgreementCheckCallback;
import com.huawei.appgallery.agreement.api.IAgreementReportTaskCallback;
import com.huawei.appgallery.agreement.api.IAgreementUserSignCallback;
import com.huawei.appmarket.framework.startevents.protocol.IProtocolComponent;
import com.huawei.appmarket.framework.startevents.protocol.ProtocolBridge;
import com.huawei.appmarket.framework.startevents.protocol.ProtocolModel;
import com.huawei.appgallery.agreement.api.ProtocolHandler;
import com.tortetia.litegames.ResultCallbackHolder;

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
        // Maps to the manager's local-protocol check, while isAgreeProtocol asks whether the user
        // is signed, so the two answers can differ.
        return ProtocolModel.getManager().isAgreeLoclProtocol();
    }

    @Override
    public boolean isAgreeProtocol() {
        return ProtocolModel.getManager().isSignedForUser();
    }

    @Override
    public void showProtocol(Activity activity, ProtocolBridge.ProtocolBridgeHandler handle) {
        // The caller's handler is wrapped, so the decision reaches both the caller and
        // ResultCallbackHolder.
        ProtocolModel.getManager().showProtocolDialog(activity, agreed(handle));
    }

    @Override
    public void showProtocol2(Activity activity, ProtocolBridge.ProtocolBridgeHandler handle) {
        ProtocolModel.getManager().showProtocolDialog2(activity, agreed(handle));
    }

    @Override
    public void showProtocol(Activity activity, boolean isFromHomePageOrListPage,
        ProtocolBridge.ProtocolBridgeHandler handle) {
        ProtocolModel.getManager().showProtocolDialog(activity, isFromHomePageOrListPage, agreed(handle));
    }

    @Override
    public void showProtocol2(Activity activity, boolean isFromHomePageOrListPage,
        ProtocolBridge.ProtocolBridgeHandler handle) {
        ProtocolModel.getManager().showProtocolDialog2(activity, isFromHomePageOrListPage, agreed(handle));
    }

    /**
     * The user's decision goes to the bridge handler, then to the start's agreement callback, as
     * the sign service's results do.
     */
    private static ProtocolHandler agreed(ProtocolBridge.ProtocolBridgeHandler handle) {
        // A new handler is built for each show call, so each dialog reports to the bridge handler
        // passed with it.
        return isAgreed -> {
            // The bridge handler runs first. If it throws, the ResultCallbackHolder notification
            // does not happen.
            handle.agreeResult(isAgreed);
            ResultCallbackHolder.notifyResult(isAgreed);
        };
    }
}
