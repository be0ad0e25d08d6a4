package com.huawei.appmarket.framework.startevents.protocol;

import android.app.Activity;

import com.huawei.appgallery.agreement.api.IAgreementCheckCallback;
import com.huawei.appgallery.agreement.api.IAgreementReportTaskCallback;
import com.huawei.appgallery.agreement.api.IAgreementUserSignCallback;
import com.huawei.appgallery.foundation.apikit.method.module.IApi;

/**
 * The user and privacy agreement service that {@link ProtocolComponent} forwards to; registered
 * with InterfaceBusManager.
 */
public interface IProtocolComponent extends IApi {
    /**
     * Checks the online agreement; the result and the user's signing come back through the
     * callbacks.
     */
    void checkOnLineTerm(Activity activity, IAgreementCheckCallback checkCallback,
            IAgreementUserSignCallback signCallback);

    /**
     * Clears every stored signature; reporting the new state to the server ends in the callback.
     */
    void clearAllSign(IAgreementReportTaskCallback reportTaskCallback);

    void clearOnlineSign();

    void closeDialogActivity();

    void dismissProtocol(Activity activity);

    boolean isAgreeLocalProtocol();

    boolean isAgreeProtocol();

    void showProtocol(Activity activity, ProtocolBridge.ProtocolBridgeHandler handle);

    void showProtocol2(Activity activity, ProtocolBridge.ProtocolBridgeHandler handle);

    void showProtocol(Activity activity, boolean isFromHomePageOrListPage, ProtocolBridge.ProtocolBridgeHandler handle);

    void showProtocol2(Activity activity, boolean isFromHomePageOrListPage, ProtocolBridge.ProtocolBridgeHandler handle);
}
