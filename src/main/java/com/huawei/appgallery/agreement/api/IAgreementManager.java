package com.huawei.appgallery.agreement.api;

import android.app.Activity;
import android.content.Context;

/**
 * The agreement module's service: shows the sign and upgrade pages and keeps the sign state of
 * the device and the user.
 */
public interface IAgreementManager {
    /**
     * Checks the online agreement; the result comes back through checkCallback, and signCallback
     * tells whether the user signed a page that the check opened.
     */
    void checkOnLineTerm(Activity activity, IAgreementCheckCallback checkCallback,
            IAgreementUserSignCallback signCallback);

    void clearAllSign(IAgreementReportTaskCallback reportCallback);

    void clearOnlineSign();

    void closeDialogActivity();

    void dismissProtocolDialog(Activity activity);

    int getSigningEntity();

    void init(Context context, AgreementHelper helper);

    boolean isAgreeLoclProtocol();

    boolean isNeedShowProtocol();

    boolean isSignedForDevice();

    boolean isSignedForDeviceByOOBE();

    boolean isSignedForUser();

    boolean isSupportAssociateAgreement();

    /**
     * True when the logged-in user signed for the service country and a local sign has not yet
     * reached the cloud; false without a service country.
     */
    boolean needReportSignResult();

    void reportSignResult(boolean isSigned, IAgreementReportTaskCallback callback);

    void resetIsNeedShowProtocol();

    void setSignedForDevice(String country, boolean isSigned);

    void setSignedForDeviceByOOBE(String country, boolean isSigned);

    void setSignedForUser(String country, boolean isSigned);

    void showProtocolDialog(Activity activity, ProtocolHandler protocolHandler);

    void showProtocolDialog(Activity activity, boolean isSignForUser, ProtocolHandler protocolHandler);

    void showProtocolDialog2(Activity activity, ProtocolHandler protocolHandler);

    void showProtocolDialog2(Activity activity, boolean isSignForUser, ProtocolHandler protocolHandler);

    void showUpgradeDialog(Activity activity, ProtocolHandler protocolHandler);
}
