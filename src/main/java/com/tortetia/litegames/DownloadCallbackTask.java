/*
 * Registers or unregisters the app-status download callback with the AGD client, depending on the
 * Action chosen at construction. The work runs either directly through execute() or from
 * onConnected() once the AGD connection is up; both take the same path. Each request uses the
 * shared AppStatusDownloadCallback instance and only logs the resulting status code. Connection
 * failures, suspension, activity results and user choices are ignored.
 */
package com.tortetia.litegames;

import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.huawei.appgallery.agd.api.AgdApi;
import com.huawei.appgallery.agd.api.ConnectionResult;
import com.huawei.appmarket.framework.coreservice.Status;
import com.huawei.appmarket.service.externalservice.distribution.download.request.RegisterDownloadCallbackIPCRequest;
import com.huawei.appmarket.service.externalservice.distribution.download.request.UnregisterDownloadCallbackIPCRequest;
import com.huawei.gamecenter.gepsdk.gamecomponentlite.agd.AgdConnectManager;
import com.huawei.gamecenter.gepsdk.gamecomponentlite.agd.AgdTask;
import com.huawei.gamecenter.gepsdk.gamecomponentlite.api.GEPLog;

public class DownloadCallbackTask implements AgdTask {

    private final Action action;
    private String packageName;

    public DownloadCallbackTask(Action action) {
        this.action = action;
    }

    @Override
    public void onConnected() {
        execute();
    }

    @Override
    public void execute() {
        // The switch has no default branch, so an action other than the two listed does nothing,
        // and a null action throws NullPointerException.
        switch (action) {
            case REGISTER:
                registerCallback();
                break;
            case UNREGISTER:
                unregisterCallback();
                break;
        }
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, @Nullable Intent data) {

    }

    @Override
    public void handleUserChoice(boolean allow) {

    }

    public enum Action {
        REGISTER, UNREGISTER;
    }

    private static void logRegisterResult(Status status) {
        GEPLog.i("DownloadCallbackRequestTask", "RegisterDownloadCallbackIPCRequest::onResult:" + status.getStatusCode());
    }

    private void registerCallback() {
        RegisterDownloadCallbackIPCRequest request = new RegisterDownloadCallbackIPCRequest();
        // A null or empty package name leaves the request without one.
        if (!TextUtils.isEmpty(packageName)) {
            request.setPackageName(packageName);
        }
        // Using the shared singleton means unregisterCallback passes the very object that
        // registerCallback handed over.
        request.setCallback(AppStatusDownloadCallback.getInstance());
        // The call returns at once; the status arrives later through the result callback, which
        // only logs its code.
        AgdApi.registerDownloadCallback(AgdConnectManager.getInstance().getClient(), request)
                .setResultCallback(status -> logRegisterResult(status));
    }

    private static void logUnregisterResult(Status status) {
        GEPLog.i("DownloadCallbackRequestTask", "UnregisterDownloadCallbackIPCRequest::onResult:" + status.getStatusCode());
    }

    private void unregisterCallback() {
        UnregisterDownloadCallbackIPCRequest request = new UnregisterDownloadCallbackIPCRequest();
        if (!TextUtils.isEmpty(packageName)) {
            request.setPackageName(packageName);
        }
        request.setCallback(AppStatusDownloadCallback.getInstance());
        AgdApi.unregisterDownloadCallback(AgdConnectManager.getInstance().getClient(), request)
                .setResultCallback(status -> logUnregisterResult(status));
    }
}
