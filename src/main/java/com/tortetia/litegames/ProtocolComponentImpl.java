package com.tortetia.litegames;

import android.app.Activity;

import com.huawei.appmarket.support.storage.SharedStorage;

/**
 * Every call goes to the ProtocolManager singleton. The show calls also log the activity and the
 * country.
 */
public class ProtocolComponentImpl implements SignService {
    private static String TAG = "ProtocolComponent";

    @Override
    public void showSignProtocol(Activity activity, ActivityLifecycleListener lsn, SignResultCallback listener) {
        ProtocolManager.getInstance().showSignProtocol(activity, lsn, listener);
    }

    @Override
    public void showProtocolForUser(Activity activity, boolean agreeCameraMicro, SignResultCallback callback) {
        Logger4.info(TAG, "showProtocol: " + activity + ", country: " +
                HomeCountryUtils.getHomeCountryCode());

        ProtocolManager.getInstance().showProtocolForUser(activity, agreeCameraMicro, new ResultCallbackWrapper(callback));

    }

    @Override
    public void showProtocolAlt(Activity activity, SignResultCallback callback) {
        Logger4.info(TAG, "showProtocol2: " + activity + ", country: " +
                HomeCountryUtils.getHomeCountryCode());

        ProtocolManager.getInstance().showProtocolAlt(activity, new ResultCallbackWrapper(callback));
    }

    @Override
    public void showProtocolSimple(Activity activity, SignResultCallback callback) {
        Logger4.info(TAG, "showProtocol: " + activity + ", country: " +
                HomeCountryUtils.getHomeCountryCode());

        ProtocolManager.getInstance().showProtocolSimple(activity, new ResultCallbackWrapper(callback));
    }

    @Override
    public void showProtocolForUserAlt(Activity activity, boolean agreeCameraMicro, SignResultCallback callback) {
        Logger4.info(TAG, "showProtocol2: " + activity + ", country: " +
                HomeCountryUtils.getHomeCountryCode());

        ProtocolManager.getInstance().showProtocolForUserAlt(activity, agreeCameraMicro, new ResultCallbackWrapper(callback));
    }

    @Override
    public void dismissProtocol(Activity activity) {
        Logger4.info(TAG, "dismissProtocol:" + activity);

        ProtocolManager.getInstance().dismissProtocol(activity);
    }

    @Override
    public boolean isProtocolAccepted() {
        // The signed flag goes through ProtocolStatusHelper, so this may differ from isSigned.
        return ProtocolStatusHelper.getInstance().isAccepted(ProtocolManager.getInstance().isSigned());
    }

    @Override
    public void resetProtocol() {
        ProtocolManager.getInstance().resetProtocol();
        // Runs after the manager reset and removes both stored version codes as well.
        SharedStorage.getInstance().remove("protocol_lastest_version_code");
        SharedStorage.getInstance().remove("privacy_lastest_version_code");
    }

    @Override
    public boolean isSigned() {
        return ProtocolManager.getInstance().isSigned();
    }

    @Override
    public void clearAgreement() {
        ProtocolManager.getInstance().clearAgreement();
    }

    @Override
    public void registerCallback(AccountListener lsn) {
        ProtocolManager.getInstance().registerCallback(lsn);
    }

    /**
     * Calls the callback first if there is one, then always notifies AgreeResultNotifier.
     */
    private static class ResultCallbackWrapper implements ProtocolResultListener {
        private SignResultCallback result;
        public ResultCallbackWrapper(SignResultCallback callback) {
            this.result = callback;
        }
        @Override
        public void onAgreeResult(boolean isAgreed) {
            if (result != null) {
                result.onResult(isAgreed);
            }
            AgreeResultNotifier.onAgreeResult(isAgreed);
        }
    }
}
