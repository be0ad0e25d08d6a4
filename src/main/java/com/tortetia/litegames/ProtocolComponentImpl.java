/*
 * Implements SignService for agreement signing. The show methods open dialogs through the manager
 * and wrap the caller's callback in ResultCallbackWrapper, so each dialog result reaches that
 * callback and also the shared ResultCallbackHolder. The status queries return manager flags
 * directly. resetProtocol clears the online sign and removes two stored version codes.
 */
package com.tortetia.litegames;

import android.app.Activity;

import com.huawei.appgallery.agreement.api.IAgreementCheckCallback;
import com.huawei.appgallery.agreement.api.IAgreementReportTaskCallback;
import com.huawei.appgallery.agreement.api.ProtocolHandler;
import com.huawei.appmarket.framework.startevents.protocol.ProtocolModel;
import com.huawei.appmarket.support.storage.FlagSharedPref;

/**
 * Every call goes to the agreement module's manager (ProtocolModel). The show calls also log the activity and the
 * country.
 */
public class ProtocolComponentImpl implements SignService {
    private static String TAG = "ProtocolComponent";

    @Override
    public void showSignProtocol(Activity activity, IAgreementCheckCallback lsn, SignResultCallback listener) {
        // The method reference is passed straight through, so this result does not reach
        // ResultCallbackHolder; a null listener throws NullPointerException when the reference is
        // built.
        ProtocolModel.getManager().checkOnLineTerm(activity, lsn, listener::onResult);
    }

    @Override
    public void showProtocolForUser(Activity activity, boolean agreeCameraMicro, SignResultCallback callback) {
        Logger4.info(TAG, "showProtocol: " + activity + ", country: " +
                HomeCountryUtils.getHomeCountryCode());

        // agreeCameraMicro is forwarded unchanged; the other show methods differ only in the
        // dialog variant and this flag.
        ProtocolModel.getManager().showProtocolDialog(activity, agreeCameraMicro, new ResultCallbackWrapper(callback));

    }

    @Override
    public void showProtocolAlt(Activity activity, SignResultCallback callback) {
        Logger4.info(TAG, "showProtocol2: " + activity + ", country: " +
                HomeCountryUtils.getHomeCountryCode());

        ProtocolModel.getManager().showProtocolDialog2(activity, new ResultCallbackWrapper(callback));
    }

    @Override
    public void showProtocolSimple(Activity activity, SignResultCallback callback) {
        Logger4.info(TAG, "showProtocol: " + activity + ", country: " +
                HomeCountryUtils.getHomeCountryCode());

        ProtocolModel.getManager().showProtocolDialog(activity, new ResultCallbackWrapper(callback));
    }

    @Override
    public void showProtocolForUserAlt(Activity activity, boolean agreeCameraMicro, SignResultCallback callback) {
        Logger4.info(TAG, "showProtocol2: " + activity + ", country: " +
                HomeCountryUtils.getHomeCountryCode());

        ProtocolModel.getManager().showProtocolDialog2(activity, agreeCameraMicro, new ResultCallbackWrapper(callback));
    }

    @Override
    public void dismissProtocol(Activity activity) {
        Logger4.info(TAG, "dismissProtocol:" + activity);

        ProtocolModel.getManager().dismissProtocolDialog(activity);
    }

    @Override
    public boolean isProtocolAccepted() {
        return ProtocolModel.getManager().isAgreeLoclProtocol();
    }

    @Override
    public void resetProtocol() {
        ProtocolModel.getManager().clearOnlineSign();
        // Both version-code flags are removed only after the manager clears the online sign.
        FlagSharedPref.getInstance().remove2("protocol_lastest_version_code");
        FlagSharedPref.getInstance().remove2("privacy_lastest_version_code");
    }

    @Override
    public boolean isSigned() {
        return ProtocolModel.getManager().isSignedForUser();
    }

    @Override
    public void clearAgreement() {
        // Only closes the dialog activity; signing state is left as is.
        ProtocolModel.getManager().closeDialogActivity();
    }

    @Override
    public void registerCallback(IAgreementReportTaskCallback lsn) {
        // Hands lsn to clearAllSign, so calling this clears all signs and reports through lsn
        // rather than storing it.
        ProtocolModel.getManager().clearAllSign(lsn);
    }

    /**
     * Calls the callback first if there is one, then always notifies ResultCallbackHolder.
     */
    private static class ResultCallbackWrapper implements ProtocolHandler {
        /**
         * May be null, in which case only ResultCallbackHolder hears the result.
         */
        private SignResultCallback result;
        public ResultCallbackWrapper(SignResultCallback callback) {
            this.result = callback;
        }
        @Override
        public void agreeResult(boolean isAgreed) {
            if (result != null) {
                result.onResult(isAgreed);
            }
            ResultCallbackHolder.notifyResult(isAgreed);
        }
    }
}
