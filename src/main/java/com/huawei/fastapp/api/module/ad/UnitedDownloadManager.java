/*
 * Drives app downloads for one ad at a time through the AppGallery AGD client, held in a single
 * shared instance. startDownload stores the ad info and context, replaces the client and, once it
 * is connected, registers a download callback. The task methods then start, resume, pause, cancel
 * or query that ad's task and turn the returned status codes into results for the caller. Progress
 * pushed back through the callback goes to every registered StatusChangeListener, and release
 * tears down the callback and client only when no listeners remain. All task calls read the shared
 * adInfo and apiClient, so startDownload must have run first.
 */
package com.huawei.fastapp.api.module.ad;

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
import com.huawei.fastapp.app.base.interfac.AsyncCallBack;
import com.huawei.fastapp.app.bean.UnitedAdInfo;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.QuickAppManager;
import com.huawei.quickgame.bireport.api.BiReportApi;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jetbrains.annotations.NotNull;

public class UnitedDownloadManager {
    private static final String TAG = "UnitedDownloadManager";

    /**
     * Same value as the literal request code passed in startResolution, so a host Activity can
     * match the resolution result against it.
     */
    public static final int RESOLUTION_REQUEST_CODE = 222;
    /**
     * Codes handed to the Integer callback of startDownloadTask.
     */
    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_FAILED = 1;
    //需要调起处理页面
    public static final int RESULT_RESOLUTION_REQUIRED = 2;

    /**
     * Ad whose package and media names feed every request. Each startDownload call replaces it,
     * setDownloadType edits it, and nothing here clears it.
     */
    private UnitedAdInfo adInfo;
    private AgdApiClient apiClient;
    /**
     * Held weakly so the manager does not keep the context alive; startResolution checks for a
     * cleared or non-Activity context before using it.
     */
    private WeakReference<Context> contextRef;
    /**
     * Eagerly created single instance shared by every caller, so the ad info, client and listeners
     * are global state.
     */
    private static UnitedDownloadManager instance = new UnitedDownloadManager();
    /**
     * One binder callback object, passed to both the register and the unregister requests.
     */
    private MyDownloadCallback downloadCallback = new MyDownloadCallback();
    /**
     * Listeners for pushed status changes; the copy-on-write list lets the binder thread iterate
     * while other threads add or remove.
     */
    private CopyOnWriteArrayList<StatusChangeListener> statusChangeListeners = new CopyOnWriteArrayList<>();

    public static UnitedDownloadManager getInstance() {
        return instance;
    }

    /**
     * Replaces apiClient without disconnecting the previous one; startDownload disconnects the old
     * client before calling this. Connection results arrive through the given callbacks.
     */
    private void connectClient(final Context context, AgdApiClient.ConnectionCallbacks callbacks) {
        apiClient = new AgdApiClient.Builder(context).addConnectionCallbacks(callbacks).build();
        apiClient.connect();
    }

    /**
     * Registers downloadCallback for the current ad's package and media name. If the client is not
     * connected, it calls connect() and sends the request straight away without waiting for
     * onConnected; the result is only logged.
     */
    private void registerCallback() {
        if (apiClient == null) {
            FastLogUtils.eF(TAG, "client is null,can not connect to AppGallery");
            return;
        }

        if (adInfo == null) {
            FastLogUtils.eF(TAG, "download info is null");
            return;
        }

        if (!apiClient.isConnected()) {
            apiClient.connect();
        }

        RegisterDownloadCallbackIPCRequest req = new RegisterDownloadCallbackIPCRequest();
        req.setPackageName(adInfo.getPackageName());
        req.setMediaPkg(adInfo.getMediaName());
        req.setCallback(downloadCallback);
        AgdApi.registerDownloadCallback(apiClient, req).setResultCallback(new ResultCallback<TaskOperationResponse>() {
            @Override
            public void onResult(Status<TaskOperationResponse> status) {
                FastLogUtils.i(TAG, "register download callback status code is :" + status.getStatusCode());
            }
        });
    }

    /**
     * Mirror of registerCallback using the same callback object and package name. With no client
     * or no ad info it only logs.
     */
    private void unregisterCallback () {
        if (apiClient == null) {
            FastLogUtils.eF(TAG, "client is null,can not connect to AppGallery");
            return;
        }

        if (adInfo == null) {
            FastLogUtils.eF(TAG, "download info is null");
            return;
        }

        if (!apiClient.isConnected()) {
            apiClient.connect();
        }

        UnregisterDownloadCallbackIPCRequest req = new UnregisterDownloadCallbackIPCRequest();
        req.setPackageName(adInfo.getPackageName());
        req.setCallback(downloadCallback);
        AgdApi.unregisterDownloadCallback(apiClient, req).setResultCallback(new ResultCallback<TaskOperationResponse>() {
            @Override
            public void onResult(Status<TaskOperationResponse> status) {
                FastLogUtils.iF(TAG, "unregister download callback status code is :" + status.getStatusCode());
            }
        });
    }

    /**
     * 在主线程中调起处理页面
     * @param status 下载任务的返回状态
     */
    private void startResolution(final Status<TaskOperationResponse> status) {
        // Starting a resolution needs an Activity, so the status is handed over on the main
        // looper. If the weak context is gone or is not an Activity, the posted task only logs. A
        // failed intent send is logged and swallowed.
        Runnable task = new Runnable() {
            @Override
            public void run() {
                if (contextRef.get() == null || !(contextRef.get() instanceof Activity)) {
                    FastLogUtils.eF(TAG, "activity is null");
                    return;
                }
                try {
                    status.startResolutionForResult((Activity) contextRef.get(), 222);
                } catch (IntentSender.SendIntentException e) {
                    FastLogUtils.eF(TAG, "startResolutionForResult failed");
                }
            }
        };

        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(task);
    }

    /**
     * Acts only when no listener is registered, so a view that is still listening keeps the client
     * and callback alive. After teardown, the start, resume, pause and cancel methods report
     * failure until startDownload runs again.
     */
    public void release () {
        if (statusChangeListeners.isEmpty()) {
            unregisterCallback();
            if (apiClient != null) {
                apiClient.disconnect();
                apiClient = null;
            }
        }
    }
    /**
     * Changes the install type on the stored ad info, which startDownloadTask sends and which
     * chooses the status-code branch in startDownloadTask and resumeDownload. With no stored ad it
     * only logs.
     */
    public void setDownloadType(final String type) {
        if (adInfo == null) {
            FastLogUtils.eF(TAG, "download info is null");
            return;
        }
        adInfo.setInstallType(type);
    }

    /**
     * func receives false at once for a null context; otherwise it receives true or false later
     * from the connection callbacks.
     */
    public void startDownload(Context context, UnitedAdInfo info,
                                @NotNull final AsyncCallBack<Boolean> func) {
        if (context == null) {
            FastLogUtils.eF(TAG, "context is null,can not download");
            func.onResult(false);
            return;
        }

        // The unregister and the disconnect use the previous adInfo and client, so they must run
        // before the new ad info is stored.
        unregisterCallback();
        if (apiClient != null) {
            apiClient.disconnect();
        }
        contextRef = new WeakReference<>(context);
        adInfo = info;

        AgdApiClient.ConnectionCallbacks callbacks = new AgdApiClient.ConnectionCallbacks() {
            @Override
            public void onConnected() {
                FastLogUtils.iF(TAG, "onConnected");
                // Registration waits until the connection is up, and only then is the caller told
                // it may start the task.
                registerCallback();
                func.onResult(true);
            }

            @Override
            public void onConnectionSuspended(int cause) {
                FastLogUtils.wF(TAG, "onConnectionSuspended| cause:" + cause);
                func.onResult(false);
            }

            @Override
            public void onConnectionFailed(ConnectionResult connectionResult) {
                FastLogUtils.eF(TAG, "SendIntentException| resultCode:" + connectionResult.getStatusCode());
                func.onResult(false);
            }
        };

        connectClient(contextRef.get(), callbacks);
    }

    /**
     * Sends a V2 start request and maps the returned status asynchronously onto the RESULT_ codes;
     * nothing is sent if the client or ad info is missing.
     */
    public void startDownloadTask(@NotNull final AsyncCallBack<Integer> func) {
        if (apiClient == null) {
            FastLogUtils.eF(TAG, "client is null,can not connect to AppGallery");
            func.onResult(RESULT_FAILED);
            return;
        }

        if (adInfo == null) {
            FastLogUtils.eF(TAG, "download info is null");
            func.onResult(RESULT_FAILED);
            return;
        }

        if (!apiClient.isConnected()) {
            apiClient.connect();
        }

        StartDownloadV2IPCRequest request = new StartDownloadV2IPCRequest();
        request.setPackageName(adInfo.getPackageName());
        request.setMediaPkg(adInfo.getMediaName());
        request.setSupportFunction(1);
        request.setDownloadFlag(1);

        // Without explicit download parameters, a JSON object holding only the detail id is built:
        // detail id 123 gives {"detailId":"123"}.
        String params = adInfo.getDownLoadParams();
        if (params == null) {
            params = "{\"detailId\":\"" + adInfo.getDetailId() + "\"}";
        }
        request.setDownloadParams(params);
        request.setInstallType(adInfo.getInstallType());
        AgdApi.startDownloadTaskV2(apiClient, request).setResultCallback(new ResultCallback<TaskOperationResponse>() {
            @Override
            public void onResult(Status<TaskOperationResponse> status) {
                int statusCode = status.getStatusCode();
                FastLogUtils.iF(TAG, "start download status code is :" + statusCode);

                // Code 6 with install type "0110" yields RESULT_RESOLUTION_REQUIRED; code 0, or 6
                // with any other type, yields RESULT_SUCCESS; anything else yields RESULT_FAILED.
                // Both non-failing branches post a resolution, the first before notifying func and
                // the second after.
                if (statusCode == 6 &&
                        "0110".equals(adInfo.getInstallType())) {
                    startResolution(status);
                    func.onResult(RESULT_RESOLUTION_REQUIRED);
                } else if (statusCode == 0 || statusCode == 6) {
                    func.onResult(RESULT_SUCCESS);
                    startResolution(status);
                } else {
                    func.onResult(RESULT_FAILED);
                }
            }
        });
    }

    /**
     * 恢复下载任务
     */
    public void resumeDownload(@NotNull final AsyncCallBack<Boolean> func) {
        if (apiClient == null) {
            FastLogUtils.eF(TAG, "client is null,can not connect to AppGallery");
            func.onResult(false);
            return;
        }

        if (adInfo == null) {
            FastLogUtils.eF(TAG, "download info is null");
            func.onResult(false);
            return;
        }

        if (!apiClient.isConnected()) {
            apiClient.connect();
        }
        ResumeTaskIPCRequest req = new ResumeTaskIPCRequest();
        req.setPackageName(adInfo.getPackageName());
        req.setMediaPkg(adInfo.getMediaName());
        req.setSupportFunction(1);
        // Same status mapping as startDownloadTask but reported as a boolean, so code 6 with
        // install type "0110" reports false even though a resolution is posted.
        AgdApi.resumeTask(apiClient, req).setResultCallback(new ResultCallback<TaskOperationResponse>() {
            @Override
            public void onResult(Status<TaskOperationResponse> status) {
                int statusCode = status.getStatusCode();
                FastLogUtils.i(TAG, "resume download status code is :" + statusCode);
                if (statusCode == 6 &&
                        "0110".equals(adInfo.getInstallType())) {
                    startResolution(status);
                    func.onResult(false);
                } else if (statusCode == 0 || statusCode == 6) {
                    func.onResult(true);
                    startResolution(status);
                } else {
                    func.onResult(false);
                }
            }
        });
    }

    /**
     * 暂停下载任务
     */
    public void pauseDownload(@NotNull final AsyncCallBack<Boolean> func) {
        if (apiClient == null) {
            FastLogUtils.eF(TAG, "client is null,can not connect to AppGallery");
            func.onResult(false);
            return;
        }

        // Here connect() may run before the ad info check, unlike in the other task methods.
        if (!apiClient.isConnected()) {
            apiClient.connect();
        }

        if (adInfo == null) {
            FastLogUtils.eF(TAG, "download info is null");
            func.onResult(false);
            return;
        }

        PauseTaskIPCRequest req = new PauseTaskIPCRequest();
        req.setPackageName(adInfo.getPackageName());
        req.setMediaPkg(adInfo.getMediaName());
        AgdApi.pauseTask(apiClient, req).setResultCallback(new ResultCallback<TaskOperationResponse>() {
            @Override
            public void onResult(Status<TaskOperationResponse> status) {
                int statusCode = status.getStatusCode();
                FastLogUtils.i(TAG, "pause download status code is :" + statusCode);
                // Codes 0 and 6 both count as success for pause and cancel, and no resolution is
                // started.
                if (statusCode == 0 || statusCode == 6) {
                    func.onResult(true);
                } else {
                    func.onResult(false);
                }
            }
        });
    }

    /**
     * 取消下载任务
     */
    public void cancelDownload(@NotNull final AsyncCallBack<Boolean> func) {
        if (apiClient == null) {
            FastLogUtils.eF(TAG, "client is null,can not connect to AppGallery");
            func.onResult(false);
            return;
        }

        if (adInfo == null) {
            FastLogUtils.eF(TAG, "download info is null");
            func.onResult(false);
            return;
        }

        if (!apiClient.isConnected()) {
            apiClient.connect();
        }

        CancelTaskIPCRequest req = new CancelTaskIPCRequest();
        req.setPackageName(adInfo.getPackageName());
        req.setMediaPkg(adInfo.getMediaName());

        AgdApi.cancelTask(apiClient, req).setResultCallback(new ResultCallback<TaskOperationResponse>() {
            @Override
            public void onResult(Status<TaskOperationResponse> status) {
                int statusCode = status.getStatusCode();
                FastLogUtils.i(TAG, "cancel download status code is :" + statusCode);
                if (statusCode == 0 || statusCode == 6) {
                    func.onResult(true);
                } else {
                    func.onResult(false);
                }
            }
        });
    }

    /**
     * 查询任务
     */
    public void queryDownloadStatus(@NotNull final StatusChangeListener listener) {
        // Returns silently when there is no client. The listener is called only from the async
        // result, and not at all if the response is null or lists no tasks.
        if (apiClient == null) {
            return;
        }

        if (adInfo == null) {
            FastLogUtils.eF(TAG, "download info is null");
            return;
        }

        if (!apiClient.isConnected()) {
            apiClient.connect();
        }

        QueryTaskIPCRequest req = new QueryTaskIPCRequest();
        // Only the media package is set, so every task in the returned map is reported, not just
        // the stored ad's package.
        req.setMediaPkg(adInfo.getMediaName());
        AgdApi.queryTasks(apiClient, req).setResultCallback(new ResultCallback<QueryTaskResponse>() {
            @Override
            public void onResult(Status<QueryTaskResponse> status) {
                FastLogUtils.i(TAG, "query download status code is :" + status.getStatusCode());
                if (status.getResponse() == null) {
                    FastLogUtils.eF(TAG, "status response is null,can not query task");
                    return;
                }

                // key为包名，value为任务信息
                Map<String, TaskInfo> taskList = status.getResponse().getTaskList();
                if (taskList.size() > 0) {
                    for (Map.Entry<String, TaskInfo> entry : taskList.entrySet()) {
                        // Entries whose app status type is 0 are skipped, so the listener hears
                        // only about non-zero types.
                        if (entry.getValue().getAppStatusType() != 0) {
                            listener.onStatusChanged(entry.getKey(),entry.getValue().getAppStatusType(),
                                    entry.getValue().getStatus(),entry.getValue().getProgress());
                        }
                    }
                } else {
                    FastLogUtils.i(TAG, "There are currently no download or install tasks");
                }
            }
        });
    }

    /**
     * A listener added here receives every pushed status change and also keeps release from
     * tearing down the client until it is removed.
     */
    public void addStatusChangeListener(@NotNull StatusChangeListener listener) {
        statusChangeListeners.add(listener);
    }

    public void removeStatusChangeListener(@NotNull StatusChangeListener listener) {
        statusChangeListeners.remove(listener);
    }

    public interface StatusChangeListener {
        /**
         * 下载任务回调接口
         */
        void onStatusChanged(String packageName, int type, int status, int progress);
    }

    /**
     * Binder stub passed to the AppGallery service; its incoming calls run on a binder thread, not
     * the main thread.
     */
    private class MyDownloadCallback extends IDownloadCallback.Stub {
        @Override
        public String getDownloadRegisterKey() throws RemoteException {
            return null;
        }

        // 上报跨进程调用中的运行时异常后重新抛出
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // A runtime exception thrown while handling an incoming call is reported through
            // BiReportApi with the application context and then rethrown.
            try {
                return super.onTransact(code, data, reply, flags);
            } catch (RuntimeException e) {
                BiReportApi.getInstance().reportException(QuickAppManager.getInstance().getApplication(), e);
                throw e;
            }
        }

        @Override
        public void refreshAppStatus(String packageName, int type, int status, int progress) throws RemoteException {
            // Every listener receives the same package, type, status and progress. The iterator
            // walks a snapshot, so a listener removed during the loop is still called this time.
            Iterator<StatusChangeListener> iterator =  statusChangeListeners.iterator();
            while (iterator.hasNext()) {
                StatusChangeListener listener = iterator.next();
                listener.onStatusChanged(packageName, type, status, progress);
            }
        }
    }
}
