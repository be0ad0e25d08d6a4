package com.huawei.fastapp.commons;

import android.app.Activity;

import com.huawei.fastapp.agreement.ProtocolUtils;
import com.tortetia.litegames.IAgreementCheckCallback;
import com.tortetia.litegames.IAgreementReportTaskCallback;
import com.tortetia.litegames.IAgreementUserSignCallback;
import com.tortetia.litegames.IProtocolComponent;
import com.tortetia.litegames.ProtocolBridge;

/**
 * protocol component impl
 */
public class ProtocolComponentImpl implements IProtocolComponent {
    /**
     * None of the show, request or callback methods do anything, and the handlers and callbacks
     * passed in are never invoked. Only the agreement queries return a real answer.
     */
    @Override
    public void showProtocol(Activity activity, ProtocolBridge.Handler protocolBridgeHandler) {

    }

    @Override
    public void showProtocolWithFlag(Activity activity, boolean bool, ProtocolBridge.Handler protocolBridgeHandler) {

    }

    @Override
    public void showProtocolWithCheck(Activity activity, boolean bool, ProtocolBridge.Handler protocolBridgeHandler) {

    }

    @Override
    public void showProtocolForLaunch(Activity activity, ProtocolBridge.Handler protocolBridgeHandler) {

    }

    @Override
    public void release() {

    }

    @Override
    public boolean isProtocolAgreed() {
        // isProtocolAgreed and isAgreed give the same result, both read from ProtocolUtils.
        return ProtocolUtils.INSTANCE.isProtocolAgreed();
    }

    @Override
    public boolean isAgreed() {
        return ProtocolUtils.INSTANCE.isProtocolAgreed();
    }

    @Override
    public void setReportCallback(IAgreementReportTaskCallback iAgreementReportTaskCallback) {

    }

    @Override
    public void onActivityResume(Activity activity) {

    }

    @Override
    public void requestAgreement(Activity activity, IAgreementCheckCallback iAgreementCheckCallback,
        IAgreementUserSignCallback iAgreementUserSignCallback) {

    }

    @Override
    public void reset() {

    }
}
