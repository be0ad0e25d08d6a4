/*
 * Implements UpdateCheckApi with every update-check, update-dialog, load, preload and release call
 * doing nothing, so no callback or listener handed to them is ever invoked. Only isAgreementSigned
 * and canCheckUpdate return something other than a fixed default: both give the agreement state,
 * so a caller may be allowed to check yet get no response.
 */
package com.huawei.fastapp.commons;

import android.app.Activity;

import com.huawei.fastapp.agreement.AgreementUtil;
import com.tortetia.litegames.DataPreloadCallback;
import com.tortetia.litegames.LoadCallback;
import com.tortetia.litegames.LoadParam;
import com.tortetia.litegames.UpdateCheckApi;
import com.huawei.appgallery.updatemanager.api.UpdateCheckCallback;

/**
 * All update checks and loads are no-ops here. Only the two agreement queries report real state,
 * and both read AgreementUtil.
 */
public class AgreementCallbackStub implements UpdateCheckApi {
    @Override
    public boolean isAgreementSigned() {
        return AgreementUtil.INST.isAgreed();
    }

    /**
     * Neither callbacks nor activity is used, so a caller that waits on UpdateCheckCallback is
     * never called back.
     */
    @Override
    public void checkUpdate(Activity activity, UpdateCheckCallback callbacks) {

    }

    @Override
    public void checkUpdateManually(Activity activity, boolean needAlertNoUpdateInfo, UpdateCheckCallback callback) {

    }

    @Override
    public void checkUpdateWithAlert(Activity activity, boolean alertUpdateIfNone, UpdateCheckCallback callback) {

    }

    @Override
    public boolean canCheckUpdate() {
        // This gives the same answer as isAgreementSigned, even though no check actually runs.
        return AgreementUtil.INST.isAgreed();
    }

    @Override
    public void showUpdateDialog(Activity activity) {

    }

    @Override
    public void cancelCheck() {

    }

    @Override
    public void loadData(Activity activity, LoadCallback callback, DataPreloadCallback dataPreloadCallback) {

    }

    @Override
    public void preload(LoadParam loadParam) {

    }

    @Override
    public void checkUpdateSilently(Activity activity, UpdateCheckCallback callback) {

    }

    @Override
    public void release() {

    }
}
