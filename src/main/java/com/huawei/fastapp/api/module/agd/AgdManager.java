/*
 * Keeps one AgdApiClient for the whole process in a static field and sends every AGD request
 * through it. init replaces any earlier client: it disconnects the old one, builds a new client
 * with the given connection callbacks, stores it and then connects it. Each request method passes
 * the currently stored client and the request to the matching AgdApi call and attaches the
 * caller's result callback. None of these methods checks the connection, so callers need init to
 * have run first and can use isConnected to test the state. disconnect closes the client and
 * clears the field until init is called again.
 */
package com.huawei.fastapp.api.module.agd;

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

public class AgdManager {
    /**
     * volatile so that a client stored by init or cleared by disconnect on one thread is seen by
     * request methods on other threads.
     */
    private static volatile AgdApiClient AGD_CLIENT = null;

    public static void init(Context context, AgdApiClient.ConnectionCallbacks connectionCallbacks) {
        // Read once into a local so the same instance is checked and disconnected.
        AgdApiClient previous = AGD_CLIENT;
        if (previous != null) {
            previous.disconnect();
        }
        AgdApiClient client = new AgdApiClient.Builder(context)
                .addConnectionCallbacks(connectionCallbacks)
                .build();
        // Stored before connect is called, so getClient already returns the new client while it is
        // connecting; the outcome of the connection arrives through the given connectionCallbacks.
        AGD_CLIENT = client;
        client.connect();
    }

    /**
     * After this, getClient returns null and isConnected returns false until init runs again.
     */
    public static void disconnect() {
        if (AGD_CLIENT != null) {
            AGD_CLIENT.disconnect();
            AGD_CLIENT = null;
        }
    }

    public static void getInstallReferrer(QueryReferrerIPCRequest request,
            ResultCallback<QueryReferrerResponse> callback) {
        // AGD_CLIENT is read at call time, so the request goes to whichever client init last
        // stored.
        AgdApi
                .getInstallReferrer(AGD_CLIENT, request)
                .setResultCallback(callback);
    }

    public static void startDownloadTaskV1(StartDownloadIPCRequest request,
            ResultCallback<TaskOperationResponse> callback) {
        AgdApi
                .startDownloadTask(AGD_CLIENT, request)
                .setResultCallback(callback);
    }

    /**
     * Differs from startDownloadTaskV1 only in the request type and the AgdApi method it calls;
     * both report a TaskOperationResponse.
     */
    public static void startDownloadTaskV2(StartDownloadV2IPCRequest request,
            ResultCallback<TaskOperationResponse> callback) {
        AgdApi
                .startDownloadTaskV2(AGD_CLIENT, request)
                .setResultCallback(callback);
    }

    public static void registerDownloadCallback(RegisterDownloadCallbackIPCRequest request,
            ResultCallback<TaskOperationResponse> callback) {
        AgdApi
                .registerDownloadCallback(AGD_CLIENT, request)
                .setResultCallback(callback);
    }

    public static void unregisterDownloadCallback(UnregisterDownloadCallbackIPCRequest request,
            ResultCallback<TaskOperationResponse> callback) {
        AgdApi
                .unregisterDownloadCallback(AGD_CLIENT, request)
                .setResultCallback(callback);
    }

    public static void pauseTask(PauseTaskIPCRequest request, ResultCallback<TaskOperationResponse> callback) {
        AgdApi
                .pauseTask(AGD_CLIENT, request)
                .setResultCallback(callback);
    }

    public static void resumeTask(ResumeTaskIPCRequest request, ResultCallback<TaskOperationResponse> callback) {
        AgdApi
                .resumeTask(AGD_CLIENT, request)
                .setResultCallback(callback);
    }

    public static void cancelTask(CancelTaskIPCRequest request, ResultCallback<TaskOperationResponse> callback) {
        AgdApi
                .cancelTask(AGD_CLIENT, request)
                .setResultCallback(callback);
    }

    public static void queryTasks(QueryTaskIPCRequest request, ResultCallback<QueryTaskResponse> callback) {
        AgdApi
                .queryTasks(AGD_CLIENT, request)
                .setResultCallback(callback);
    }

    public static AgdApiClient getClient() {
        return AGD_CLIENT;
    }

    public static boolean isConnected() {
        // A local copy keeps the null check and the isConnected call on the same client even if
        // disconnect clears the field between them.
        AgdApiClient client = AGD_CLIENT;
        return client != null && client.isConnected();
    }
}
