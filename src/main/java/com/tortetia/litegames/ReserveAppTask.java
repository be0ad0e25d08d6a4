/*
 * Reserves one app through AgdApi. The request carries only the package name from the
 * ReserveParams, and createPendingResult sends it with the given client. A response's result code,
 * or a request's error code, goes to the listener with that package name, so one listener hears
 * both outcomes the same way.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.appgallery.agd.api.AgdApi;
import com.huawei.appgallery.agd.api.AgdApiClient;
import com.huawei.appgallery.agd.api.PendingResult;
import com.huawei.appmarket.framework.coreservice.Status;
import com.huawei.appmarket.service.externalservice.distribution.download.response.TaskOperationResponse;
import com.huawei.appmarket.service.externalservice.distribution.reserve.request.ReserveAppIPCRequest;
import com.huawei.gamecenter.gepsdk.gamecomponentlite.api.GEPLog;
import com.huawei.gamecenter.gepsdk.gamecomponentlite.api.reserve.IImResultListener;
import com.huawei.gamecenter.gepsdk.gamecomponentlite.api.reserve.ReserveParams;

/**
 * Reserves one app through AgdApi and passes the result code, or the request error code, to the
 * listener together with the reserved package name.
 */
public class ReserveAppTask extends AgdRequestTask<ReserveAppIPCRequest, TaskOperationResponse> {

    /**
     * Only its package name is read: it fills the request and labels everything passed to the
     * listener.
     */
    private final ReserveParams reserveParams;

    /**
     * Not null-checked; both onResponse and onRequestError call it, so it must be set.
     */
    private final IImResultListener resultListener;

    /**
     * The context is the one the task is submitted with; the request itself needs none.
     */
    public ReserveAppTask(ReserveParams reserveParams, IImResultListener resultListener, Context context) {
        this.reserveParams = reserveParams;
        this.resultListener = resultListener;
    }

    @Override
    protected String getLogTag() {
        return "ReserveAppTask";
    }

    @Override
    protected ReserveAppIPCRequest buildRequest() {
        ReserveAppIPCRequest request = new ReserveAppIPCRequest();
        // A null reserveParams throws here, before anything is sent.
        request.setPackageName(reserveParams.getPackageName());
        return request;
    }

    @Override
    protected PendingResult<ReserveAppIPCRequest, TaskOperationResponse> createPendingResult(
            AgdApiClient apiClient, ReserveAppIPCRequest request) {
        return AgdApi.reserveApp(apiClient, request);
    }

    @Override
    protected void onResponse(@NonNull Status<TaskOperationResponse> status,
                              @NonNull TaskOperationResponse response) {
        // The result is passed on unchanged: a response whose getResult() is 0 reaches the
        // listener as (packageName, 0).
        GEPLog.i(getLogTag(), "reserve " + reserveParams.getPackageName() + " result: " + response.getResult());
        resultListener.onResult(reserveParams.getPackageName(), response.getResult());
    }

    @Override
    public void onRequestError(int code, boolean needToast) {
        // The base handling runs first, then the error code goes in the same argument as a
        // response result, so the listener tells them apart only by the code's value.
        super.onRequestError(code, needToast);
        resultListener.onResult(reserveParams.getPackageName(), code);
    }

    /**
     * A reservation starts no screen of its own, so activity results and user choices only log.
     */
    @Override
    public void handleActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        GEPLog.i(getLogTag(), "activity result " + requestCode + ", " + resultCode);
    }

    @Override
    public void handleUserChoice(boolean choice) {
        GEPLog.i(getLogTag(), "user choice: " + choice);
    }
}
