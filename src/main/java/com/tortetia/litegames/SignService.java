/*
 * Declares the agreement operations that callers reach through this interface: five ways of
 * showing the protocol dialog on an Activity, each reporting the user's answer through a
 * SignResultCallback, plus dismissing the dialog, querying, resetting and clearing the signed
 * state, and registering a report-task callback.
 */
package com.tortetia.litegames;

import android.app.Activity;

import com.huawei.appgallery.agreement.api.IAgreementCheckCallback;
import com.huawei.appgallery.agreement.api.IAgreementReportTaskCallback;
import com.huawei.appgallery.foundation.apikit.control.DefaultImpl;

/**
 * The protocol (agreement) component that SignManager forwards to. Without a registration,
 * InterfaceBusManager hands out ProtocolComponentImpl.
 */
@DefaultImpl(ProtocolComponentImpl.class)
public interface SignService extends MarkerInterface3 {
    /**
     * Unlike the other show methods, this one takes an IAgreementCheckCallback as well as the
     * SignResultCallback.
     */
    void showSignProtocol(Activity activity, IAgreementCheckCallback lsn, SignResultCallback listener);

    void showProtocolForUser(Activity activity, boolean agreeCameraMicro, SignResultCallback callback);

    void showProtocolAlt(Activity activity, SignResultCallback callback);

    void showProtocolSimple(Activity activity, SignResultCallback callback);

    void showProtocolForUserAlt(Activity activity, boolean agreeCameraMicro, SignResultCallback callback);

    void dismissProtocol(Activity activity);

    boolean isProtocolAccepted();

    void resetProtocol();

    boolean isSigned();

    void clearAgreement();

    void registerCallback(IAgreementReportTaskCallback lsn);
}
