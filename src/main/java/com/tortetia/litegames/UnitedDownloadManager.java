/*
 * Singleton that drives app downloads through the AgdApi client on behalf of one NativeAdInfo.
 * startDownload must come first: it stores the context and ad info, replaces the client and
 * connects, and on connection registers a binder callback whose status pushes fan out to every
 * added DownloadStatusListener. pause, resume, startDownloadV2, cancel and query then build IPC
 * requests from the stored ad info and map result status codes onto the caller's ResultCallback.
 * disconnectIfIdle unregisters and drops the client only when no listeners remain, after which
 * other operations fail until startDownload runs again.
 */
package com.tortetia.litegames;

import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import com.huawei.appgallery.agd.api.AgdApi;
import com.huawei.appgallery.agd.api.AgdApiClient;
import com.huawei.appgallery.agd.api.ConnectionResult;
import com.huawei.appgallery.agd.api.ResultCallback;
import com.huawei.appmarket.framework.coreservice.Status;
import com.huawei.appmarket.service.externalservice.distribution.download.IDownloadCallback;
import com.huawei.appmarket.service.externalservice.distribution.download.request.CancelTaskIPCRequest;
import com.huawei.appmarket.service.externalservice.distribution.download.request.PauseTaskIPCRequest;
import com.huawei.appmarket.service.externalservice.distribution.download.request.QueryTaskIPCRequest;
import com.huawei.appmarket.service.externalservice.distribution.download.request.RegisterDownloadCallbackIPCRequest;
import com.huawei.appmarket.service.externalservice.distribution.download.request.ResumeTaskIPCRequest;
import com.huawei.appmarket.service.externalservice.distribution.download.request.StartDownloadV2IPCRequest;
import com.huawei.appmarket.service.externalservice.distribution.download.request.UnregisterDownloadCallbackIPCRequest;
import com.huawei.appmarket.service.externalservice.distribution.download.response.QueryTaskResponse;
import com.huawei.appmarket.service.externalservice.distribution.download.response.TaskInfo;
import com.huawei.appmarket.service.externalservice.distribution.download.response.TaskOperationResponse;
import com.huawei.fastapp.app.bean.NativeAdInfo;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.QuickAppManager;
import com.huawei.quickgame.bireport.api.BiReportApi;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jetbrains.annotations.NotNull;

public class UnitedDownloadManager {

    private static final String TAG = "UnitedDownloadManager";

    /**
     * Request code passed to startResolutionForResult when the resolution dialog is shown.
     */
    private static final int REQUEST_CODE_RESOLUTION = 222;

    /**
     * Null until startDownload; rebuilt by each startDownload and set back to null by
     * disconnectIfIdle.
     */
    private AgdApiClient apiClient;

    /**
     * Weak, so the long-lived singleton does not keep the caller's Activity from being collected.
     */
    private WeakReference<Context> activityRef;

    /**
     * Set by startDownload; every request takes its package and media package from here, and
     * setInstallType changes it in place.
     */
    private NativeAdInfo downloadInfo;

    /**
     * Copy-on-write lets the binder thread iterate in refreshAppStatus while listeners are added
     * or removed elsewhere.
     */
    private CopyOnWriteArrayList<DownloadStatusListener> listeners = new CopyOnWriteArrayList<>();

    /**
     * One callback object for the manager's lifetime, so unregistering passes exactly the object
     * that was registered.
     */
    private DownloadCallback callback = new DownloadCallback();

    private static UnitedDownloadManager instance = new UnitedDownloadManager();

    /**
     * Binder stub that receives status pushes from the download service and forwards them to the
     * listeners.
     */
    private class DownloadCallback extends IDownloadCallback.Stub {

        @Override
        public void refreshAppStatus(String appId, int status, int appStatusType, int appProgress)
                throws RemoteException {

            // Arguments pass positionally, so the listener's oldStatus parameter receives
            // appStatusType.
            for (DownloadStatusListener listener : listeners) {
                listener.onAppStatusChanged(appId, status, appStatusType, appProgress);
            }
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            // Any RuntimeException raised while dispatching is reported to BiReportApi and then
            // rethrown, so binder behaviour is unchanged.
            try {
                return super.onTransact(code, data, reply, flags);
            } catch (RuntimeException e) {
                BiReportApi.getInstance()
                        .reportException(QuickAppManager.getInstance().getApplication(), e);
                throw e;
            }
        }

        @Override
        public String getDownloadRegisterKey() throws RemoteException {
            return null;
        }
    }

    public interface DownloadStatusListener {
        void onAppStatusChanged(String appId, int status, int oldStatus, int appProgress);
    }

    /**
     * Builds a new client each time and starts connecting; the outcome arrives only through
     * connectionCallback.
     */
    private void connect2(Context context, AgdApiClient.ConnectionCallbacks connectionCallback) {
        apiClient = new AgdApiClient.Builder(context)
                .addConnectionCallbacks(connectionCallback)
                .build();
        apiClient.connect();
    }

    public static UnitedDownloadManager getInstance() {
        return instance;
    }

    /**
     * Does nothing but log when the client or ad info is missing. If disconnected it calls connect
     * but sends the request at once without waiting; the result code is only logged.
     */
    private void registerDownloadCallback() {
        if (null == apiClient) {
            FastLogUtils.eF(TAG, "client is null,can not connect to AppGallery");
            return;
        }
        if (null == downloadInfo) {
            FastLogUtils.eF(TAG, "download info is null");
            return;
        }
        if (!apiClient.isConnected()) {
            apiClient.connect();
        }
        RegisterDownloadCallbackIPCRequest request = new RegisterDownloadCallbackIPCRequest();
        request.setPackageName(downloadInfo.getPackageName());
        request.setMediaPkg(downloadInfo.getMediaPkg());
        request.setCallback(callback);

        AgdApi.registerDownloadCallback(apiClient, request).setResultCallback(new ResultCallback<TaskOperationResponse>() {
            @Override
            public void onResult(Status<TaskOperationResponse> status) {
                FastLogUtils.i(TAG, "register download callback status code is :"
                        + status.getStatusCode());
            }
        });
    }

    /**
     * Posted to the main looper and reads the Activity at run time; if it has been collected or is
     * not an Activity, only an error is logged.
     */
    private void showResolutionDialog(final Status<TaskOperationResponse> status) {
        Runnable showResolutionRun = new Runnable() {
            @Override
            public void run() {
                if (null != activityRef.get() && activityRef.get() instanceof Activity) {
                    try {
                        status.startResolutionForResult((Activity) activityRef.get(),
                                REQUEST_CODE_RESOLUTION);
                    } catch (IntentSender.SendIntentException e) {
                        FastLogUtils.eF(TAG, "startResolutionForResult failed");
                    }
                } else {
                    FastLogUtils.eF(TAG, "activity is null");
                }
            }
        };
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(showResolutionRun);
    }

    /**
     * Mirrors registerDownloadCallback with the same callback object; this request carries no
     * media package.
     */
    private void unregisterDownloadCallback() {
        if (null == apiClient) {
            FastLogUtils.eF(TAG, "client is null,can not connect to AppGallery");
            return;
        }
        if (null == downloadInfo) {
            FastLogUtils.eF(TAG, "download info is null");
            return;
        }
        if (!apiClient.isConnected()) {
            apiClient.connect();
        }
        UnregisterDownloadCallbackIPCRequest request = new UnregisterDownloadCallbackIPCRequest();
        request.setPackageName(downloadInfo.getPackageName());
        request.setCallback(callback);

        AgdApi.unregisterDownloadCallback(apiClient, request).setResultCallback(new ResultCallback<TaskOperationResponse>() {
            @Override
            public void onResult(Status<TaskOperationResponse> status) {
                FastLogUtils.iF(TAG, "unregister download callback status code is :"
                        + status.getStatusCode());
            }
        });
    }

    /**
     * Does nothing while any listener is registered; otherwise clients must call startDownload
     * again before other operations can succeed.
     */
    public void disconnectIfIdle() {
        if (!listeners.isEmpty()) {
            return;
        }
        unregisterDownloadCallback();
        if (null != apiClient) {
            apiClient.disconnect();
            apiClient = null;
        }
    }

    /**
     * A null context fails immediately. The old registration is removed while downloadInfo still
     * holds the previous ad, so the callback is unregistered for the right package before being
     * replaced.
     */
    public void startDownload(Context context, NativeAdInfo adInfo,
                              @NotNull final com.tortetia.litegames.ResultCallback<Boolean> resultCallback) {
        if (null == context) {
            FastLogUtils.eF(TAG, "context is null,can not download");
            resultCallback.onResult(false);
            return;
        }
        unregisterDownloadCallback();
        if (null != apiClient) {
            // Disconnected but not nulled here; connect2 overwrites the field with a new client.
            apiClient.disconnect();
        }
        activityRef = new WeakReference<>(context);
        downloadInfo = adInfo;
        // onConnected registers the callback and reports true; suspension or failure reports
        // false, so resultCallback can fire more than once over one connection.
        AgdApiClient.ConnectionCallbacks connectionCallback =
                new AgdApiClient.ConnectionCallbacks() {
                    @Override
                    public void onConnected() {
                        FastLogUtils.iF(TAG, "onConnected");
                        registerDownloadCallback();
                        resultCallback.onResult(true);
                    }

                    @Override
                    public void onConnectionSuspended(int cause) {
                        FastLogUtils.wF(TAG, "onConnectionSuspended| cause:" + cause);
                        resultCallback.onResult(false);
                    }

                    @Override
                    public void onConnectionFailed(ConnectionResult result) {
                        FastLogUtils.eF(TAG,
                                "SendIntentException| resultCode:" + result.getStatusCode());
                        resultCallback.onResult(false);
                    }
                };

        connect2(activityRef.get(), connectionCallback);
    }

    /**
     * Removing the last listener does not disconnect by itself; disconnectIfIdle must be called.
     */
    public void removeListener(@NotNull final DownloadStatusListener listener) {
        listeners.remove(listener);
    }

    public void addListener(@NotNull final DownloadStatusListener listener) {
        listeners.add(listener);
    }

    /**
     * Fails with false when no client or ad info exists; status codes 0 and 6 both count as
     * success.
     */
    public void pauseDownload(@NotNull final com.tortetia.litegames.ResultCallback<Boolean> resultCallback) {
        if (null == apiClient) {
            FastLogUtils.eF(TAG, "client is null,can not connect to AppGallery");
            resultCallback.onResult(false);
            return;
        }
        if (!apiClient.isConnected()) {
            apiClient.connect();
        }
        if (null == downloadInfo) {
            FastLogUtils.eF(TAG, "download info is null");
            resultCallback.onResult(false);
            return;
        }

        PauseTaskIPCRequest request = new PauseTaskIPCRequest();
        request.setPackageName(downloadInfo.getPackageName());
        request.setMediaPkg(downloadInfo.getMediaPkg());

        AgdApi.pauseTask(apiClient, request).setResultCallback(new ResultCallback<TaskOperationResponse>() {
            @Override
            public void onResult(Status<TaskOperationResponse> status) {
                int statusCode = status.getStatusCode();
                FastLogUtils.i(TAG, "pause download status code is :" + statusCode);
                if (statusCode == 0 || statusCode == 6) {
                    resultCallback.onResult(true);
                } else {
                    resultCallback.onResult(false);
                }
            }
        });
    }

    /**
     * Returns silently without a client. Only the media package is set, so the query covers every
     * task of that media package, and results go to the given listener rather than the registered
     * list.
     */
    public void queryDownloadTasks(@NotNull final DownloadStatusListener listener) {
        if (null == apiClient) {
            return;
        }
        if (null == downloadInfo) {
            FastLogUtils.eF(TAG, "download info is null");
            return;
        }
        if (!apiClient.isConnected()) {
            apiClient.connect();
        }
        QueryTaskIPCRequest request = new QueryTaskIPCRequest();
        request.setMediaPkg(downloadInfo.getMediaPkg());

        AgdApi.queryTasks(apiClient, request).setResultCallback(new ResultCallback<QueryTaskResponse>() {
            @Override
            public void onResult(Status<QueryTaskResponse> status) {
                FastLogUtils.i(TAG, "query download status code is :" + status.getStatusCode());
                // With no response the listener is never called.
                if (status.getResponse() == null) {
                    FastLogUtils.eF(TAG, "status response is null,can not query task");
                    return;
                }

                Map<String, TaskInfo> taskInfoMap = status.getResponse().getTaskList();

                if (taskInfoMap.size() > 0) {
                    for (Map.Entry<String, TaskInfo> mapEntry : taskInfoMap.entrySet()) {
                        // Entries whose appStatusType is 0 are skipped; here appStatusType is the
                        // second argument and status the third, the reverse of refreshAppStatus's
                        // positions.
                        if (mapEntry.getValue().getAppStatusType() != 0) {
                            listener.onAppStatusChanged(mapEntry.getKey(),
                                    mapEntry.getValue().getAppStatusType(),
                                    mapEntry.getValue().getStatus(),
                                    mapEntry.getValue().getProgress());
                        }
                    }
                } else {
                    FastLogUtils.i(TAG, "There are currently no download or install tasks");
                }
            }
        });
    }

    /**
     * Requests resume with support function 1, reporting false when the client or ad info is
     * missing.
     */
    public void resumeDownload(@NotNull final com.tortetia.litegames.ResultCallback<Boolean> resultCallback) {
        if (null == apiClient) {
            FastLogUtils.eF(TAG, "client is null,can not connect to AppGallery");
            resultCallback.onResult(false);
            return;
        }
        if (null == downloadInfo) {
            FastLogUtils.eF(TAG, "download info is null");
            resultCallback.onResult(false);
            return;
        }

        if (!apiClient.isConnected()) {
            apiClient.connect();
        }

        ResumeTaskIPCRequest request = new ResumeTaskIPCRequest();
        request.setPackageName(downloadInfo.getPackageName());
        request.setMediaPkg(downloadInfo.getMediaPkg());
        request.setSupportFunction(1);

        AgdApi.resumeTask(apiClient, request).setResultCallback(new ResultCallback<TaskOperationResponse>() {
            @Override
            public void onResult(Status<TaskOperationResponse> status) {
                int statusCode = status.getStatusCode();
                FastLogUtils.i(TAG, "resume download status code is :" + statusCode);
                // The install type is read from the current downloadInfo when the result arrives,
                // not from the request. Code 6 with "0110" shows the dialog and reports false;
                // other codes besides 0 and 6 report false; otherwise it reports true and then
                // posts the dialog.
                if (statusCode == 6 && "0110".equals(downloadInfo.getInstallType())) {
                    showResolutionDialog(status);
                    resultCallback.onResult(false);
                } else if (statusCode != 0 && statusCode != 6) {
                    resultCallback.onResult(false);
                } else {
                    resultCallback.onResult(true);
                    showResolutionDialog(status);
                }
            }
        });
    }

    /**
     * Ignored with a log when no ad info exists; the new value feeds the next startDownloadV2
     * request and the "0110" checks in result handlers.
     */
    public void setInstallType(String installType) {
        if (null == downloadInfo) {
            FastLogUtils.eF(TAG, "download info is null");
            return;
        }
        downloadInfo.setInstallType(installType);
    }

    /**
     * Reports 1 for failure, 2 for status 6 with install type "0110" (after posting the dialog)
     * and 0 for codes 0 or 6 otherwise.
     */
    public void startDownloadV2(@NotNull final com.tortetia.litegames.ResultCallback<Integer> resultCallback) {
        if (null == apiClient) {
            FastLogUtils.eF(TAG, "client is null,can not connect to AppGallery");
            resultCallback.onResult(1);
            return;
        }
        if (null == downloadInfo) {
            FastLogUtils.eF(TAG, "download info is null");
            resultCallback.onResult(1);
            return;
        }

        if (!apiClient.isConnected()) {
            apiClient.connect();
        }

        StartDownloadV2IPCRequest request = new StartDownloadV2IPCRequest();
        request.setPackageName(downloadInfo.getPackageName());
        request.setMediaPkg(downloadInfo.getMediaPkg());
        request.setSupportFunction(1);
        request.setDownloadFlag(1);
        String params = downloadInfo.getDownloadParams();
        // Only null is replaced, not an empty string; e.g. detail id abc yields
        // {"detailId":"abc"}.
        if (params == null) {
            params = "{\"detailId\":\"" + downloadInfo.getDetailId() + "\"}";
        }
        request.setDownloadParams(params);
        request.setInstallType(downloadInfo.getInstallType());

        AgdApi.startDownloadTaskV2(apiClient, request).setResultCallback(new ResultCallback<TaskOperationResponse>() {
            @Override
            public void onResult(Status<TaskOperationResponse> status) {
                int statusCode = status.getStatusCode();
                FastLogUtils.iF(TAG, "start download status code is :" + statusCode);
                if (statusCode == 6 && "0110".equals(downloadInfo.getInstallType())) {
                    showResolutionDialog(status);
                    resultCallback.onResult(2);
                } else if (statusCode != 0 && statusCode != 6) {
                    resultCallback.onResult(1);
                } else {
                    resultCallback.onResult(0);
                    showResolutionDialog(status);
                }
            }
        });
    }

    /**
     * Reports false when the client or ad info is missing; status codes 0 and 6 count as a
     * successful cancel.
     */
    public void cancelDownload(@NotNull final com.tortetia.litegames.ResultCallback<Boolean> resultCallback) {
        if (null == apiClient) {
            FastLogUtils.eF(TAG, "client is null,can not connect to AppGallery");
            resultCallback.onResult(false);
            return;
        }

        if (null == downloadInfo) {
            FastLogUtils.eF(TAG, "download info is null");
            resultCallback.onResult(false);
            return;
        }

        if (!apiClient.isConnected()) {
            apiClient.connect();
        }

        CancelTaskIPCRequest request = new CancelTaskIPCRequest();
        request.setPackageName(downloadInfo.getPackageName());
        request.setMediaPkg(downloadInfo.getMediaPkg());

        AgdApi.cancelTask(apiClient, request).setResultCallback(new ResultCallback<TaskOperationResponse>() {
            @Override
            public void onResult(Status<TaskOperationResponse> status) {
                int statusCode = status.getStatusCode();
                FastLogUtils.i(TAG, "cancel download status code is :" + statusCode);
                if (statusCode == 0 || statusCode == 6) {
                    resultCallback.onResult(true);
                } else {
                    resultCallback.onResult(false);
                }
            }
        });
    }
}
