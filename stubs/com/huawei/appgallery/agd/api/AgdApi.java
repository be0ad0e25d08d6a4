// Stand-in for the AGD kit's calls to the app store's download service. The store app is not on
// this device (app-store stand-in): the client never connects, so every call ends with status
// CAUSE_SERVICE_DISCONNECTED and no response; nothing is downloaded, paused, reserved or queried.
package com.huawei.appgallery.agd.api;

import android.util.Log;

import com.huawei.appgallery.agd.internal.framework.ipc.transport.data.BaseIPCRequest;
import com.huawei.appgallery.agd.internal.framework.ipc.transport.data.BaseIPCResponse;
import com.huawei.appmarket.framework.coreservice.Status;
import com.huawei.appmarket.service.externalservice.distribution.download.request.CancelTaskIPCRequest;
import com.huawei.appmarket.service.externalservice.distribution.download.request.PauseTaskIPCRequest;
import com.huawei.appmarket.service.externalservice.distribution.download.request.QueryTaskIPCRequest;
import com.huawei.appmarket.service.externalservice.distribution.download.request.RegisterDownloadCallbackIPCRequest;
import com.huawei.appmarket.service.externalservice.distribution.download.request.ResumeTaskIPCRequest;
import com.huawei.appmarket.service.externalservice.distribution.download.request.StartDownloadIPCRequest;
import com.huawei.appmarket.service.externalservice.distribution.download.request.StartDownloadV2IPCRequest;
import com.huawei.appmarket.service.externalservice.distribution.download.request.UnregisterDownloadCallbackIPCRequest;
import com.huawei.appmarket.service.externalservice.distribution.download.response.QueryTaskResponse;
import com.huawei.appmarket.service.externalservice.distribution.download.response.TaskOperationResponse;
import com.huawei.appmarket.service.externalservice.distribution.referrer.request.QueryReferrerIPCRequest;
import com.huawei.appmarket.service.externalservice.distribution.referrer.response.QueryReferrerResponse;
import com.huawei.appmarket.service.externalservice.distribution.reserve.request.ReserveAppIPCRequest;

public final class AgdApi {
    private static final String TAG = "AgdApi";

    private AgdApi() {
    }

    public static PendingResult<StartDownloadIPCRequest, TaskOperationResponse> startDownloadTask(
            AgdApiClient client, StartDownloadIPCRequest request) {
        return call(client, request);
    }

    public static PendingResult<StartDownloadV2IPCRequest, TaskOperationResponse> startDownloadTaskV2(
            AgdApiClient client, StartDownloadV2IPCRequest request) {
        return call(client, request);
    }

    public static PendingResult<PauseTaskIPCRequest, TaskOperationResponse> pauseTask(
            AgdApiClient client, PauseTaskIPCRequest request) {
        return call(client, request);
    }

    public static PendingResult<ResumeTaskIPCRequest, TaskOperationResponse> resumeTask(
            AgdApiClient client, ResumeTaskIPCRequest request) {
        return call(client, request);
    }

    public static PendingResult<CancelTaskIPCRequest, TaskOperationResponse> cancelTask(
            AgdApiClient client, CancelTaskIPCRequest request) {
        return call(client, request);
    }

    public static PendingResult<QueryTaskIPCRequest, QueryTaskResponse> queryTasks(
            AgdApiClient client, QueryTaskIPCRequest request) {
        return call(client, request);
    }

    public static PendingResult<RegisterDownloadCallbackIPCRequest, TaskOperationResponse> registerDownloadCallback(
            AgdApiClient client, RegisterDownloadCallbackIPCRequest request) {
        return call(client, request);
    }

    public static PendingResult<UnregisterDownloadCallbackIPCRequest, TaskOperationResponse> unregisterDownloadCallback(
            AgdApiClient client, UnregisterDownloadCallbackIPCRequest request) {
        return call(client, request);
    }

    public static PendingResult<QueryReferrerIPCRequest, QueryReferrerResponse> getInstallReferrer(
            AgdApiClient client, QueryReferrerIPCRequest request) {
        return call(client, request);
    }

    public static PendingResult<ReserveAppIPCRequest, TaskOperationResponse> reserveApp(
            AgdApiClient client, ReserveAppIPCRequest request) {
        return call(client, request);
    }

    /**
     * The client argument is ignored and no request is sent: each call gives back a result already
     * set to CAUSE_SERVICE_DISCONNECTED with no response, even with a connected client. This is
     * unlike the AGD kit, whose calls go through the client to the app store's service.
     */
    private static <C extends BaseIPCRequest, R extends BaseIPCResponse> PendingResult<C, R> call(
            AgdApiClient client, C request) {
        String method = request == null ? null : request.getMethod();
        Log.w(TAG, method + ": the app store's service is not connected");
        return new PendingResult<>(request, new Status<R>(ConnectStatusCode.CAUSE_SERVICE_DISCONNECTED));
    }
}
