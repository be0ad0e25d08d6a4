/*
 * Holds one process-wide AGD client in a volatile static field and forwards download-task and
 * install-referrer requests to the matching AgdApi static calls using that client. init must run
 * first: it disconnects any earlier client, builds a new one with the given connection callbacks
 * and starts connecting it. disconnect tears the client down and clears the field. Every
 * forwarding method checks the field for null and, when it is null, only logs and returns, so the
 * supplied callback is not invoked in that case. The forwarding methods do not wait for the
 * connection to finish; isConnected reports that state.
 */
package com.huawei.quickgame.quickmodule.api.module.agd;

import android.content.Context;

import com.huawei.appgallery.agd.api.AgdApi;
import com.huawei.appgallery.agd.api.AgdApiClient;
import com.huawei.appgallery.agd.api.ResultCallback;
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
import com.huawei.fastapp.utils.FastLogUtils;

/**
 * agd客户端
 */
public class AgdManager {

    private static final String TAG = "AgdManager";

    /**
     * Shared by all static methods and volatile, so a client set by init on one thread is visible
     * to forwarding calls on others. It is null before init and after disconnect.
     */
    private static volatile AgdApiClient agdClient = null;

    /**
     * The callback is attached to the pending result that AgdApi returns, and the response is
     * delivered through it asynchronously.
     */
    public static void cancelTask(CancelTaskIPCRequest request, ResultCallback<TaskOperationResponse> callback) {
        if (agdClient == null) {
            FastLogUtils.eF(TAG, "cancelTask| AGD_CLIENT is null");
            return;
        }
        AgdApi.cancelTask(agdClient, request).setResultCallback(callback);
    }

    /**
     * Logs on every call and does nothing further when no client exists. Afterwards the forwarding
     * methods log and return until init runs again.
     */
    public static void disconnect() {
        FastLogUtils.wF(TAG, "disconnect| AGD_CLIENT disconnect");
        if (agdClient != null) {
            agdClient.disconnect();
            agdClient = null;
        }
    }

    /**
     * Returns null before init or after disconnect, and otherwise the shared client held in the
     * field.
     */
    public static AgdApiClient getClient() {
        return agdClient;
    }

    public static void getInstallReferrer(QueryReferrerIPCRequest request, ResultCallback<QueryReferrerResponse> callback) {
        if (agdClient == null) {
            FastLogUtils.eF(TAG, "getInstallReferrer| AGD_CLIENT is null");
            return;
        }
        AgdApi.getInstallReferrer(agdClient, request).setResultCallback(callback);
    }

    /**
     * Builds a new client and starts connecting it. Any earlier client is disconnected and replaced.
     * The connection outcome is delivered through connectionCallbacks.
     */
    public static void init(Context context, AgdApiClient.ConnectionCallbacks connectionCallbacks) {
        FastLogUtils.iF(TAG, "init| AGD_CLIENT init");
        // The earlier client is disconnected before it is replaced, so a repeated init does not
        // leave it connected alongside the new one.
        AgdApiClient previous = agdClient;
        if (previous != null) {
            previous.disconnect();
        }
        AgdApiClient client = new AgdApiClient.Builder(context)
                .addConnectionCallbacks(connectionCallbacks)
                .build();
        // Assigned before connect(), so code reached from the connection callbacks sees this
        // client through getClient.
        agdClient = client;
        client.connect();
    }

    public static boolean isConnected() {
        // Copies the field into a local, so the null check and the isConnected call act on the
        // same client even if disconnect clears the field in between.
        AgdApiClient client = agdClient;
        return client != null && client.isConnected();
    }

    public static void pauseTask(PauseTaskIPCRequest request, ResultCallback<TaskOperationResponse> callback) {
        if (agdClient == null) {
            FastLogUtils.eF(TAG, "pauseTask| AGD_CLIENT is null");
            return;
        }
        AgdApi.pauseTask(agdClient, request).setResultCallback(callback);
    }

    public static void queryTasks(QueryTaskIPCRequest request, ResultCallback<QueryTaskResponse> callback) {
        if (agdClient == null) {
            FastLogUtils.eF(TAG, "queryTasks| AGD_CLIENT is null");
            return;
        }
        AgdApi.queryTasks(agdClient, request).setResultCallback(callback);
    }

    public static void registerDownloadCallback(RegisterDownloadCallbackIPCRequest request, ResultCallback<TaskOperationResponse> callback) {
        if (agdClient == null) {
            FastLogUtils.eF(TAG, "registerDownloadCallback| AGD_CLIENT is null");
            return;
        }
        AgdApi.registerDownloadCallback(agdClient, request).setResultCallback(callback);
    }

    public static void resumeTask(ResumeTaskIPCRequest request, ResultCallback<TaskOperationResponse> callback) {
        if (agdClient == null) {
            FastLogUtils.eF(TAG, "resumeTask| AGD_CLIENT is null");
            return;
        }
        AgdApi.resumeTask(agdClient, request).setResultCallback(callback);
    }

    /**
     * The V1 and V2 methods differ only in their request type and in which AgdApi start method
     * they call.
     */
    public static void startDownloadTaskV1(StartDownloadIPCRequest request, ResultCallback<TaskOperationResponse> callback) {
        if (agdClient == null) {
            FastLogUtils.eF(TAG, "startDownloadTaskV1| AGD_CLIENT is null");
            return;
        }
        AgdApi.startDownloadTask(agdClient, request).setResultCallback(callback);
    }

    public static void startDownloadTaskV2(StartDownloadV2IPCRequest request, ResultCallback<TaskOperationResponse> callback) {
        if (agdClient == null) {
            FastLogUtils.eF(TAG, "startDownloadTaskV2| AGD_CLIENT is null");
            return;
        }
        AgdApi.startDownloadTaskV2(agdClient, request).setResultCallback(callback);
    }

    public static void unregisterDownloadCallback(UnregisterDownloadCallbackIPCRequest request, ResultCallback<TaskOperationResponse> callback) {
        if (agdClient == null) {
            FastLogUtils.eF(TAG, "unregisterDownloadCallback| AGD_CLIENT is null");
            return;
        }
        AgdApi.unregisterDownloadCallback(agdClient, request).setResultCallback(callback);
    }
}
