/*
 * Exposes AGD connection, download-task, reservation and install-referrer operations to the JS
 * bridge of a quick-app or quick-game instance. Each JS call first passes isInvalidInvoke, which
 * checks the callback, context, connection state, run mode and whitelist, and then builds an IPC
 * request that AgdManager sends. Asynchronous status results come back through
 * processInvokeResult, which turns status codes into Result payloads or launches a resolution
 * activity. Several instance fields tie the direct-download flow together: isDirectDownload, the
 * saved downloadAppParams and downloadAppCallback, and the per-package downloadCallbacks map.
 * startAgdDownloadApp sets the flag, connect starts the task, and onActivityResult resumes the
 * flow after a resolution screen returns.
 */
package com.huawei.quickgame.quickmodule.api.module.agd;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.huawei.appgallery.agd.api.AgdApiClient;
import com.huawei.appgallery.agd.api.ConnectionResult;
import com.huawei.appgallery.agd.api.ResultCallback;
import com.huawei.appgallery.agd.internal.framework.ipc.transport.data.BaseIPCResponse;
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
import com.huawei.appmarket.service.externalservice.distribution.referrer.request.QueryReferrerIPCRequest;
import com.huawei.appmarket.service.externalservice.distribution.referrer.response.QueryReferrerResponse;
import com.huawei.fastapp.core.FastAppRegistry;
import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastsdk.IFastAppWhiteList;
import com.huawei.gamecenter.gepsdk.gamecomponentlite.api.reserve.IImReserveClient;
import com.huawei.gamecenter.gepsdk.gamecomponentlite.api.reserve.IImResultListener;
import com.huawei.gamecenter.gepsdk.gamecomponentlite.api.reserve.ReserveParams;
import com.huawei.gamecenter.gepsdk.promotion.api.ImPromotionClient;
import com.huawei.quickapp.framework.QAEnvironment;
import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.annotation.JSMethod;
import com.huawei.quickapp.framework.bridge.JSCallback;
import com.huawei.quickapp.framework.common.QAModule;
import com.huawei.quickapp.framework.common.Result;
import com.huawei.quickgame.quickmodule.api.AppInfoManager;
import com.huawei.quickgame.quickmodule.api.bean.AppInfo;
import com.tortetia.litegames.FastAppWhitelistProxy;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Module for interacting with AGD
 *
 */
public class AgdModule extends QAModule {
    /**
     * Keys read from the JS parameter object and written into result payloads; renaming one
     * changes the contract seen by JS pages.
     */
    private static final String STRING_PACKAGE_NAME = "packageName";

    private static final String STRING_APP_TYPE = "appType";

    private static final String STRING_STATUS = "status";

    private static final String STRING_PROGRESS = "progress";

    private static final String STRING_INSTALL_TYPE = "installType";

    private static final String STRING_IS_ALLOW_AGD_RESOLUTION = "isAllowAgdResolution";

    private static final String STRING_REFERRER = "referrer";

    private static final String STRING_CLICK_TIME = "clickTime";

    private static final String STRING_INSTALL_TIME = "installTime";

    private static final String STRING_MEDIA_PKG = "mediaPkg";

    private static final String STRING_ADV_INFO = "advInfo";

    private static final String STRING_DOWNLOAD_PARAMS = "downloadParams";

    private static final String STRING_ADV_PLATFORM = "advPlatform";

    private static final String STRING_CONTENT_ID = "contentId";

    private static final String STRING_DOWNLOAD_FLAG = "downloadFlag";

    private static final String STRING_SUPPORT_FUNCTION = "supportFunction";

    private static final String STRING_TASKS = "tasks";

    /**
     * Install type forced onto every direct-download request by parseRequestParams, which returns
     * before any installType passed by the page is read.
     */
    private static final String AGD_MINI_MANUAL_INSTALL_CODE = "1200";

    /**
     * Status code treated as success by the result handlers; getInstallReferrer compares against
     * the literal 0, which is the same value.
     */
    private static final int INVOKE_SUCCESS = 0;

    private static final String TAG = "AgdModule";

    /**
     * Request code for the connection resolution started by updateAppGalleryIfNeeded;
     * onActivityResult routes results with this code to installResult.
     */
    private static final int REQUEST_CODE_AGD_CONNECT = 1000;

    /**
     * Written by the CONNECT check with the latest trust decision; because it is static, every
     * instance of the module shares it.
     */
    private static boolean isTrustedRpk;

    /**
     * Only startAgdDownloadApp sets this. Once set, it stays true for this module instance and
     * switches connect, parseRequestParams, processInvokeResult and the callback handlers to
     * direct-download behaviour.
     */
    private boolean isDirectDownload = false;

    /**
     * Created on the first reservation and registered once. Later reservations reuse it, so status
     * changes go to whichever callback reserveAppCallback holds when they arrive.
     */
    private IImReserveClient.IImReserveStatusObserver imReserveStatusObserver;

    private JSCallback reserveAppCallback;

    /**
     * One registered IDownloadCallback per package name. It is filled only after a successful
     * register result and read by unregister; register and unregister results both update it from
     * asynchronous callbacks.
     */
    private ConcurrentHashMap<String, IDownloadCallback> downloadCallbacks = new ConcurrentHashMap<>();

    /**
     * Last parameters and callback passed to startAgdDownloadApp. onActivityResult replays them
     * after a resolution activity returns, and ignores the result when either is null.
     */
    private JSONObject downloadAppParams;

    private JSCallback downloadAppCallback;

    /**
     * Selects which checks isInvalidInvoke runs; DISCONNECT has no case there and would pass with
     * only the null-callback check.
     */
    private enum ApiType {
        CONNECT,
        DISCONNECT,
        START_TASK,
        PAUSE_TASK,
        RESUME_TASK,
        CANCEL_TASK,
        REGISTER_CALLBACK,
        UNREGISTER_CALLBACK,
        QUERY_TASKS,
        GET_REFERRER;
    }

    /**
     * Resumes the direct-download flow after a resolution activity. REQUEST_CODE_AGD_CONNECT (from
     * updateAppGalleryIfNeeded) retries connect through installResult, and request code 15 (from
     * operateDownloadResultCode) goes to protocolResult. Other codes, including 2 and 6 used
     * elsewhere in this module, are ignored.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FastLogUtils.i(TAG, "onActivityResult requestCode: " + requestCode + ", resultCode: " + resultCode);

        // Only startAgdDownloadApp sets both fields, so a result for a flow that never entered
        // direct mode stops here.
        if (downloadAppParams == null || downloadAppCallback == null) {
            FastLogUtils.eF(TAG, "mDownloadAppParams or mDownloadAppCallback null");
            return;
        }

        if (requestCode == REQUEST_CODE_AGD_CONNECT) {
            installResult(resultCode);
        } else if (requestCode == 15) {
            protocolResult(resultCode);
        }
    }

    /**
     * Connect to AGD.
     * @param paramObject params of AGD
     * @param callback callback of connect AGD
     */
    @JSMethod(uiThread = false)
    public void connect(final JSONObject paramObject, final JSCallback callback) {
        // isInvalidInvoke may already have answered the callback, for example with success when
        // already connected in non-direct mode, so returning here is enough.
        if (isInvalidInvoke(ApiType.CONNECT, paramObject, callback)) {
            return;
        }
        // In direct mode the CONNECT check skips the connected test, so an existing connection is
        // reused here and the task starts immediately.
        if (AgdManager.isConnected() && isDirectDownload) {
            FastLogUtils.iF(TAG, "isInvalidInvokeParams already connected");
            startDownloadTask(paramObject, callback);
            return;
        }

        // Every outcome uses invokeAndKeepAlive, so the same JS callback can also receive the
        // later download results of this flow.
        AgdApiClient.ConnectionCallbacks agdCallbacks = new AgdApiClient.ConnectionCallbacks() {
            @Override
            public void onConnected() {
                FastLogUtils.iF(TAG, "onConnected");
                if (isDirectDownload) {
                    startDownloadTask(paramObject, callback);
                } else {
                    callback.invokeAndKeepAlive(Result.builder().success());
                }
            }

            @Override
            public void onConnectionFailed(ConnectionResult result) {
                // When a resolution screen was launched in direct mode, the answer is deferred:
                // onActivityResult with REQUEST_CODE_AGD_CONNECT reports it through installResult.
                // In non-direct mode the failure is reported even when a resolution screen was
                // shown.
                if (updateAppGalleryIfNeeded(paramObject, result) && isDirectDownload) {
                    FastLogUtils.iF(TAG, "Set callback after the AppGallery update is complete");
                    return;
                }
                callback.invokeAndKeepAlive(Result.builder()
                        .fail("onConnectionFailed:" + result.getErrorMessage(), result.getStatusCode()));
            }

            @Override
            public void onConnectionSuspended(int cause) {
                FastLogUtils.wF(TAG, "onConnectionSuspended| cause:" + cause);
                callback.invokeAndKeepAlive(Result.builder().fail("connection suspended", cause));
            }
        };
        // AgdManager.init receives the callbacks; connect returns before any of them fires.
        AgdManager.init(mQASDKInstance.getContext(), agdCallbacks);
    }

    /**
     * Disconnect from AGD.
     */
    @JSMethod(uiThread = false)
    public void disconnect() {
        // Also called internally by setDownloadFailCallback and after the final unregister in
        // direct mode.
        AgdManager.disconnect();
    }

    /**
     * Pull up AGD download the app.
     *
     * @param paramObject params of AGD
     * @param callback callback of connect AGD
     */
    @JSMethod(uiThread = false)
    public void startAgdDownloadApp(JSONObject paramObject, JSCallback callback) {
        // Saved before connecting so onActivityResult can replay the flow; the flag also affects
        // every later call on this module instance.
        downloadAppParams = paramObject;
        downloadAppCallback = callback;
        isDirectDownload = true;
        // Flow: connect, then onConnected, then startDownloadTask, then processInvokeResult and
        // operateDownloadResultCode, which on status 6 registers the progress callback.
        connect(paramObject, callback);
    }

    /**
     * Pull up AGD booking app.
     *
     * @param paramObject params of AGD
     * @param callback callback of connect AGD
     */
    @JSMethod(uiThread = false)
    public void startAgdReserveApp(final JSONObject paramObject, JSCallback callback) {
        // A null paramObject yields an empty name, and an absent key yields null; both are
        // reported with code 202 through the same fail payload the reserve result uses.
        String packageName = getPackageName(paramObject);
        if (TextUtils.isEmpty(packageName)) {
            FastLogUtils.eF(TAG, "startAgdReserveApp reserve packageName is null");
            callbackReserveFail(packageName, callback, 202);
            return;
        }

        if (!isReserveAppParamsValid()) {
            // 2001 is the generic invalid-call code used throughout this module.
            callbackReserveFail(packageName, callback, 2001);
            return;
        }

        Context context = mQASDKInstance.getContext();
        // The promotion client is initialised on every reservation before its reserve client is
        // taken.
        ImPromotionClient.getInstance().init(context, null, null);
        IImReserveClient reserveClient = ImPromotionClient.getInstance().getReserveClient();

        // Stored in a field rather than captured by the observer, so the single shared observer
        // always reports to the most recent reservation's callback.
        reserveAppCallback = callback;
        if (imReserveStatusObserver == null) {
            imReserveStatusObserver = new IImReserveClient.IImReserveStatusObserver() {
                @Override
                public void onStatusChange(String packageName, int status) {
                    FastLogUtils.iF(TAG, "startAgdReserveApp onStatusChange pkg: " + packageName +
                            ",status: " + status);
                    JSONObject data = new JSONObject();
                    data.put(STRING_PACKAGE_NAME, packageName);
                    data.put("appReserveStatus", status);
                    reserveAppCallback.invoke(Result.builder().success(data));
                }
            };
            // The observer is registered only when it is first created, so it is never added
            // twice.
            reserveClient.addReserveStatusObserver(imReserveStatusObserver);
        }

        // The referrer is a JSON string naming the engine, the host package, the running game's
        // package and the operation type.
        String referrer = getAgdReferrer(context, "reserved");
        FastLogUtils.iF(TAG, "startAgdReserveApp referrer: " + referrer);
        // getPackageName is called again here and returns the same name checked at the start.
        reserveClient.reserveApp(context, new ReserveParams.Builder().setPackageName(getPackageName(paramObject))
                .setInstallType("0020")
                .setReferrer(referrer)
                .build(), new IImResultListener() {
            @Override
            public void onResult(@Nullable String resultPackage, int result) {
                FastLogUtils.iF(TAG, "startAgdReserveApp open agd: "  +
                        resultPackage + ",result: " + result);
                // The reserve call's result code is always sent through the fail payload together
                // with the package name; status changes arrive separately through the observer on
                // reserveAppCallback.
                callbackReserveFail(packageName, callback, result);
            }
        });
    }

    /**
     * Start to download the file.
     * @param paramObject app parameter
     * @param callback callback
     */
    @JSMethod(uiThread = false)
    public void startDownloadTask(final JSONObject paramObject, JSCallback callback) {
        // For START_TASK, isInvalidInvoke requires a package name, an existing AGD client and a
        // context.
        if (isInvalidInvoke(ApiType.START_TASK, paramObject, callback)) {
            return;
        }

        // null means no package name could be read from paramObject.
        StartDownloadV2IPCRequest request = parseRequestParams(paramObject);
        if (request == null) {
            callback.invoke(Result.builder().fail("request params is null, failed",
                    2001));
            FastLogUtils.e(TAG, "startDownloadTask| request params is null, failed");
            return;
        }
        FastLogUtils.d(TAG, "startDownloadTask| " + paramObject.toString());

        // The result goes through processInvokeResult; in direct mode this may launch a resolution
        // activity or register for progress updates.
        AgdManager.startDownloadTaskV2(request, new ResultCallback<TaskOperationResponse>() {
            @Override
            public void onResult(Status<TaskOperationResponse> result) {
                FastLogUtils.iF(TAG, "startDownloadTask| onResult:" + result.getStatusCode());
                processInvokeResult(paramObject, result, callback);
            }
        });
    }

    /**
     * Suspend a downloading task.
     * @param paramObject app parameter
     * @param callback callback
     */
    @JSMethod(uiThread = false)
    public void pauseTask(JSONObject paramObject, final JSCallback callback) {
        if (isInvalidInvoke(ApiType.PAUSE_TASK, paramObject, callback)) {
            return;
        }

        // Only the package name is sent; it identifies which task to pause.
        PauseTaskIPCRequest request = new PauseTaskIPCRequest();
        request.setPackageName(getPackageName(paramObject));

        AgdManager.pauseTask(request, new ResultCallback<TaskOperationResponse>() {
            @Override
            public void onResult(Status<TaskOperationResponse> result) {
                FastLogUtils.i(TAG, "pauseDownload| onResult:" + result.getStatusCode());
                processInvokeResult(paramObject, result, callback);
            }
        });
    }

    /**
     * restore a downloading task.
     * @param paramObject app parameter
     * @param callback callback
     */
    @JSMethod(uiThread = false)
    public void resumeTask(JSONObject paramObject, final JSCallback callback) {
        if (isInvalidInvoke(ApiType.RESUME_TASK, paramObject, callback)) {
            return;
        }

        // Only the package name is sent; it identifies which task to resume.
        ResumeTaskIPCRequest request = new ResumeTaskIPCRequest();
        request.setPackageName(getPackageName(paramObject));

        AgdManager.resumeTask(request, new ResultCallback<TaskOperationResponse>() {
            @Override
            public void onResult(Status<TaskOperationResponse> result) {
                FastLogUtils.i(TAG, "resumeDownload| onResult:" + result.getStatusCode());
                processInvokeResult(paramObject, result, callback);
            }
        });
    }

    /**
     * Cancel a task of downloading.
     * @param paramObject app parameter
     * @param callback callback
     */
    @JSMethod(uiThread = false)
    public void cancelTask(JSONObject paramObject, final JSCallback callback) {
        if (isInvalidInvoke(ApiType.CANCEL_TASK, paramObject, callback)) {
            return;
        }

        // Only the package name is sent; it identifies which task to cancel.
        CancelTaskIPCRequest request = new CancelTaskIPCRequest();
        request.setPackageName(getPackageName(paramObject));

        AgdManager.cancelTask(request, new ResultCallback<TaskOperationResponse>() {
            @Override
            public void onResult(Status<TaskOperationResponse> result) {
                FastLogUtils.i(TAG, "cancelDownload| onResult:" + result.getStatusCode());
                processInvokeResult(paramObject, result, callback);
            }
        });
    }

    /**
     * Register for download results.
     * @param paramObject app parameter
     * @param callback callback
     */
    @JSMethod(uiThread = false)
    public void registerDownloadCallback(final JSONObject paramObject, final JSCallback callback) {
        if (isInvalidInvoke(ApiType.REGISTER_CALLBACK, paramObject, callback)) {
            return;
        }

        RegisterDownloadCallbackIPCRequest request = new RegisterDownloadCallbackIPCRequest();
        final String packageName = getPackageName(paramObject);
        request.setPackageName(packageName);
        // A new Stub is created on every call, so registering the same package twice produces two
        // different binders; the map handling below releases the older one.
        final IDownloadCallback downloadCallback = new IDownloadCallback.Stub() {
            @Override
            public String getDownloadRegisterKey() throws RemoteException {
                return null;
            }

            @Override
            public void refreshAppStatus(String packageName, int appType, int status, int progress)
                    throws RemoteException {
                FastLogUtils.d(TAG, "refreshAppStatus| packageName;" + packageName + ",appType:" +
                        appType + ",status:" + status + ",progress:" + progress);
                // Each status update is forwarded with invokeAndKeepAlive, so one JS callback
                // receives a stream of updates.
                callback.invokeAndKeepAlive(Result.builder()
                        .callback(parseDownloadAppStatus(packageName, appType, status, progress)));
                // In direct mode, appType 1 with status 2 ends the flow: the callback is
                // unregistered, and that unregister result then disconnects.
                if (isDirectDownload && appType == 1 && status == 2) {
                    unregisterDownloadCallback(paramObject, callback);
                }
            }
        };
        request.setCallback(downloadCallback);
        AgdManager.registerDownloadCallback(request, new ResultCallback<TaskOperationResponse>() {
            @Override
            public void onResult(Status<TaskOperationResponse> result) {
                FastLogUtils.i(TAG, "registerDownloadCallback| onResult:" + result.getStatusCode());

                // The map changes only after AGD accepted the registration, so a failed register
                // leaves any previous callback stored and registered.
                if (result.getStatusCode() == INVOKE_SUCCESS) {
                    // put returns the replaced callback, which is then unregistered with AGD, so
                    // only the newest binder per package stays registered. Example: two
                    // registrations for package p leave only the second stub registered and
                    // stored.
                    IDownloadCallback previous = downloadCallbacks.put(packageName, downloadCallback);
                    if (previous != null && previous != downloadCallback) {
                        UnregisterDownloadCallbackIPCRequest oldRequest = new UnregisterDownloadCallbackIPCRequest();
                        oldRequest.setPackageName(packageName);
                        oldRequest.setCallback(previous);
                        AgdManager.unregisterDownloadCallback(oldRequest, new ResultCallback<TaskOperationResponse>() {
                            @Override
                            public void onResult(Status<TaskOperationResponse> status) {
                                FastLogUtils.i(TAG, "registerDownloadCallback| previous released:" + status.getStatusCode());
                            }
                        });
                    }
                }

                // As a result, in direct mode a failed registration is only logged and never
                // reaches JS.
                if (isDirectDownload) {
                    // 直接下载时只通过refreshAppStatus回传进度
                } else {
                    processInvokeResult(paramObject, result, callback);
                }
            }
        });
    }

    /**
     * unregister for download results.
     * @param paramObject app parameter
     * @param callback callback
     */
    @JSMethod(uiThread = false)
    public void unregisterDownloadCallback(JSONObject paramObject, final JSCallback callback) {
        if (isInvalidInvoke(ApiType.UNREGISTER_CALLBACK, paramObject, callback)) {
            return;
        }

        UnregisterDownloadCallbackIPCRequest request = new UnregisterDownloadCallbackIPCRequest();
        final String packageName = getPackageName(paramObject);
        request.setPackageName(packageName);
        // Only a callback stored by a successful register can be removed; without one the call
        // fails with 2001 before any IPC is sent.
        final IDownloadCallback downloadCallback = downloadCallbacks.get(packageName);
        if (downloadCallback != null) {
            request.setCallback(downloadCallback);
        } else {
            callback.invoke(Result.builder().fail("downloadCallback is null",
                    2001));
            FastLogUtils.e(TAG, "mDownloadCallback is null");
            return;
        }

        AgdManager.unregisterDownloadCallback(request, new ResultCallback<TaskOperationResponse>() {
            @Override
            public void onResult(Status<TaskOperationResponse> result) {
                FastLogUtils.i(TAG, "unregisterDownloadCallback| onResult:" + result.getStatusCode());
                if (result.getStatusCode() == INVOKE_SUCCESS) {
                    // remove with both key and value deletes only this exact stub, so a newer
                    // registration that replaced it in the meantime is kept.
                    downloadCallbacks.remove(packageName, downloadCallback);
                }
                // In direct mode this is the last step of the flow, so it closes the connection
                // instead of reporting to JS.
                if (isDirectDownload) {
                    disconnect();
                } else {
                    processInvokeResult(paramObject, result, callback);
                }
            }
        });
    }

    /**
     * query a download task.
     * @param paramObject app parameter
     * @param callback callback
     */
    @JSMethod(uiThread = false)
    public void queryTasks(JSONObject paramObject, final JSCallback callback) {
        if (isInvalidInvoke(ApiType.QUERY_TASKS, paramObject, callback)) {
            return;
        }

        // The request is sent without a package name; the QUERY_TASKS check only needs a client
        // and a context.
        AgdManager.queryTasks(new QueryTaskIPCRequest(), new ResultCallback<QueryTaskResponse>() {
            @Override
            public void onResult(Status<QueryTaskResponse> result) {
                int resultCode = result.getStatusCode();
                FastLogUtils.i(TAG, "queryTasks| onResult:" + result.getStatusCode());
                if (resultCode == INVOKE_SUCCESS) {
                    // Each map entry, keyed by package name, becomes one object in the tasks
                    // array; an empty map gives an empty array and still reports success.
                    Map<String, TaskInfo> taskList = result.getResponse().getTaskList();
                    JSONObject response = new JSONObject();
                    JSONArray taskArray = new JSONArray();
                    if (taskList.size() > 0) {
                        for (Map.Entry<String, TaskInfo> entry : taskList.entrySet()) {
                            JSONObject task = new JSONObject();
                            task.put(STRING_PACKAGE_NAME, entry.getKey());
                            task.put(STRING_APP_TYPE, entry.getValue().getAppStatusType());
                            task.put(STRING_STATUS, entry.getValue().getStatus());
                            task.put(STRING_PROGRESS, entry.getValue().getProgress());
                            taskArray.add(task);
                            FastLogUtils.d(TAG, "packageName = " + entry.getKey() + ", statusType = " +
                                    entry.getValue().getAppStatusType() + ", status = " + entry.getValue().getStatus() +
                                    ", progress = " + entry.getValue().getProgress());
                        }
                    }
                    response.put(STRING_TASKS, taskArray);
                    callback.invokeAndKeepAlive(Result.builder().success(response));
                } else {
                    // Non-success codes go through processInvokeResult, which in direct mode also
                    // applies the download-specific handling.
                    processInvokeResult(paramObject, result, callback);
                }
            }
        });
    }

    /**
     * Returns the referrer string and the click and install timestamps reported for the package,
     * each as the long values the response getters provide.
     */
    @JSMethod(uiThread = false)
    public void getInstallReferrer(final JSONObject paramObject, final JSCallback callback) {
        if (isInvalidInvoke(ApiType.GET_REFERRER, paramObject, callback)) {
            return;
        }

        QueryReferrerIPCRequest request = new QueryReferrerIPCRequest();
        final String packageName = getPackageName(paramObject);
        request.setPackageName(packageName);
        AgdManager.getInstallReferrer(request, new ResultCallback<QueryReferrerResponse>() {
            @Override
            public void onResult(Status<QueryReferrerResponse> result) {
                // 0 here is the same value as INVOKE_SUCCESS.
                if (result.getStatusCode() == 0) {
                    String referrer = result.getResponse().getInstallReferrer();
                    long clickTime = result.getResponse().getClickTimestampSeconds();
                    long installTime = result.getResponse().getInstallTimestampSeconds();
                    JSONObject success = new JSONObject();
                    success.put(STRING_PACKAGE_NAME, packageName);
                    success.put(STRING_REFERRER, referrer);
                    success.put(STRING_CLICK_TIME, clickTime);
                    success.put(STRING_INSTALL_TIME, installTime);
                    callback.invoke(Result.builder().success(success));
                } else {
                    processInvokeResult(paramObject, result, callback);
                }
            }
        });
    }

    /**
     * Builds a payload with packageName and code and sends it on the fail path; used for
     * validation errors and for the reserve call's own result.
     */
    private void callbackReserveFail(String packageName, JSCallback callback, int resultCode) {
        JSONObject data = new JSONObject();
        data.put(STRING_PACKAGE_NAME, packageName);
        data.put("code", resultCode);
        callback.invoke(Result.builder().fail(data));
    }

    // 获取AGD渠道来源标记
    private String getAgdReferrer(Context context, String operType) {
        // Example: operType "reserved" gives an object with media "quick_game_engine", mediaPkg
        // set to the host package, subMediaPkg set to the game package ("" when there is no start
        // app), and operType "reserved".
        JSONObject referrer = new JSONObject();
        referrer.put("media", "quick_game_engine");
        referrer.put("mediaPkg", context.getPackageName());
        referrer.put("subMediaPkg", getGamePkgName()); // 游戏包名
        referrer.put("operType", operType); // reserved
        return referrer.toString();
    }

    /**
     * Requires both a context and a non-empty running-game package, because both feed the
     * reservation and its referrer.
     */
    private boolean isReserveAppParamsValid() {
        if (isContextNull(mQASDKInstance)) {
            FastLogUtils.eF(TAG, "isReserveAppParamsValid context is null");
            return false;
        }

        if (TextUtils.isEmpty(getGamePkgName())) {
            FastLogUtils.eF(TAG, "isReserveAppParamsValid game name is null");
            return false;
        }

        return true;
    }

    /**
     * Returns "" when AppInfoManager has no start-app info.
     */
    private String getGamePkgName() {
        AppInfo startApp = AppInfoManager.getInstance().getStartAppInfo();
        if (startApp == null) {
            return "";
        }
        return startApp.getPackageName();
    }

    /**
     * Direct-mode handling of a task result code. Every handled case launches a resolution
     * activity, so an Activity context is required; any other context fails with "not activity"
     * and disconnects.
     */
    private <T extends BaseIPCResponse> void operateDownloadResultCode(int resultCode, Context context,
                                                                       JSONObject paramObject, Status<T> result, JSCallback callback) {
        String errorMsg = "startDownloadApp fail";
        if (!(context instanceof Activity)) {
            errorMsg = "not activity";
            setDownloadFailCallback(callback, errorMsg, resultCode);
            return;
        }

        Activity activity = (Activity) context;
        switch (resultCode) {
            // Status 6 launches the resolution activity with request code 6, reports success, and
            // then tracks progress by registering the download callback on the same JS callback.
            case 6:
                startAppGallery(result, activity, 6);
                callback.invokeAndKeepAlive(Result.builder().success());
                registerDownloadCallback(paramObject, callback);
                break;
            case 2: // 需要用户升级
                errorMsg = "AppGallery need update";
                // onActivityResult does not handle request code 2, so the failure is reported
                // immediately and the connection is closed.
                startAppGallery(result, activity, 2);
                setDownloadFailCallback(callback, errorMsg, resultCode);
                break;
            case 15: // the protocol result arrives in onActivityResult
                // Nothing is reported here; protocolResult answers later, based on the activity's
                // result code.
                startAppGallery(result, activity, 15);
                break;
            default:
                // Any other code fails and disconnects through setDownloadFailCallback.
                setDownloadFailCallback(callback, errorMsg, resultCode);
                break;
        }
    }

    /**
     * Launches the resolution activity carried by the status, using the given request code. A
     * SendIntentException is only logged, and the caller continues as if the activity had started.
     */
    private void startAppGallery(Status<?> result, Activity activity, int requestCode) {
        FastLogUtils.iF(TAG, "startAppGallery requestCode=" + requestCode);
        try {
            result.startResolutionForResult(activity, requestCode);
        } catch (IntentSender.SendIntentException e) {
            FastLogUtils.eF(TAG, "startAppGallery SendIntentException");
        }
    }

    /**
     * Reports the failure first and then disconnects only if a connection exists; used by
     * direct-mode paths and by the missing-context path.
     */
    private void setDownloadFailCallback(JSCallback callback, String errorMsg, int resultCode) {
        callback.invokeAndKeepAlive(Result.builder().fail(errorMsg, resultCode));

        if (!AgdManager.isConnected()) {
            return;
        }

        this.disconnect();
    }

    /**
     * Payload for progress updates; it uses the same four keys as each entry in queryTasks.
     */
    private JSONObject parseDownloadAppStatus(String packageName, int appStatusType, int status, int progress) {
        JSONObject data = new JSONObject();
        data.put(STRING_PACKAGE_NAME, packageName);
        data.put(STRING_APP_TYPE, appStatusType);
        data.put(STRING_STATUS, status);
        data.put(STRING_PROGRESS, progress);
        return data;
    }

    /**
     * Direct mode sends only the package name and the fixed install type. Otherwise each optional
     * key is copied only when it is present and non-empty, so absent keys leave the request's
     * defaults untouched.
     */
    private StartDownloadV2IPCRequest parseRequestParams(JSONObject paramObject) {
        StartDownloadV2IPCRequest request = getCommonRequestParams(paramObject);
        if (request == null) {
            return null;
        }
        if (isDirectDownload) {
            request.setInstallType(AGD_MINI_MANUAL_INSTALL_CODE);
            return request;
        }

        String mediaPkg = paramObject.getString(STRING_MEDIA_PKG);
        if (!TextUtils.isEmpty(mediaPkg)) {
            request.setMediaPkg(mediaPkg);
        }

        String advInfo = paramObject.getString(STRING_ADV_INFO);
        if (!TextUtils.isEmpty(advInfo)) {
            request.setAdvInfo(advInfo);
        }

        String downloadParams = paramObject.getString(STRING_DOWNLOAD_PARAMS);
        if (!TextUtils.isEmpty(downloadParams)) {
            request.setDownloadParams(downloadParams);
        }

        String referrer = paramObject.getString(STRING_REFERRER);
        if (!TextUtils.isEmpty(referrer)) {
            request.setReferrer(referrer);
        }

        // Example: parameters with packageName "a.b" and advPlatform 3 set only the package name
        // and advPlatform; every other setter is skipped.
        Integer advPlatform = paramObject.getInteger(STRING_ADV_PLATFORM);
        if (advPlatform != null) {
            request.setAdvPlatform(advPlatform);
        }

        String contentId = paramObject.getString(STRING_CONTENT_ID);
        if (!TextUtils.isEmpty(contentId)) {
            request.setContentId(contentId);
        }

        Integer downloadFlag = paramObject.getInteger(STRING_DOWNLOAD_FLAG);
        if (downloadFlag != null) {
            request.setDownloadFlag(downloadFlag);
        }

        Integer supportFunction = paramObject.getInteger(STRING_SUPPORT_FUNCTION);
        if (supportFunction != null) {
            request.setSupportFunction(supportFunction);
        }

        String installType = paramObject.getString(STRING_INSTALL_TYPE);
        if (!TextUtils.isEmpty(installType)) {
            request.setInstallType(installType);
        }

        return request;
    }

    /**
     * Returns null for null params or for an absent or empty packageName; otherwise returns a
     * request carrying only that name.
     */
    private StartDownloadV2IPCRequest getCommonRequestParams(JSONObject paramObject) {
        if (paramObject == null) {
            return null;
        }

        String packageName = paramObject.getString(STRING_PACKAGE_NAME);
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }

        StartDownloadV2IPCRequest request = new StartDownloadV2IPCRequest();
        request.setPackageName(packageName);
        return request;
    }

    /**
     * Turns an AGD status into a JS payload. A missing context fails immediately and disconnects
     * if connected, and direct mode hands everything to operateDownloadResultCode.
     */
    private <T extends BaseIPCResponse> void processInvokeResult(JSONObject paramObject, Status<T> result,
                                                                 JSCallback callback) {
        int resultCode = result.getStatusCode();
        Result.Payload payload = null;
        String errorMsg = "processInvokeResult context is null";

        if (isContextNull(mQASDKInstance)) {
            FastLogUtils.eF(TAG, "processInvokeResult| context is null, return");
            setDownloadFailCallback(callback, errorMsg, resultCode);
            return;
        }

        FastLogUtils.iF(TAG, "processInvokeResult| resultCode=" + resultCode);
        Context context = mQASDKInstance.getContext();
        if (isDirectDownload) {
            operateDownloadResultCode(resultCode, context, paramObject, result, callback);
            return;
        }

        errorMsg = "failed";
        // Non-direct mapping: INVOKE_SUCCESS becomes success. Codes 2, 6 and 15 may first launch a
        // resolution activity when allowed and the context is an Activity; they then fall through
        // and are reported as failures, like every other code.
        switch (resultCode) {
            case INVOKE_SUCCESS:
                FastLogUtils.i(TAG, "processInvokeResult| invoke success");
                payload = Result.builder().success();
                break;
            case 2:
            case 6:
            case 15:
                if (isAllowAgdResolution(paramObject) && (context instanceof Activity)) {
                    try {
                        FastLogUtils.wF(TAG, "processInvokeResult| startResolutionForResult");
                        // Request code 6 is used for all three status codes; onActivityResult
                        // ignores it, so nothing follows when the activity returns.
                        result.startResolutionForResult((Activity) context, 6);
                    } catch (IntentSender.SendIntentException e) {
                        FastLogUtils.eF(TAG, "processInvokeResult| SendIntentException");
                    }
                }
                // 继续执行：除成功外其余结果都回调失败
            default:
                FastLogUtils.i(TAG, "processInvokeResult| invoke failed");
                // For code 6, the response's own result is appended when the response is a
                // TaskOperationResponse, for example "failed, childErrorCode=3"; otherwise 0 is
                // shown.
                if (resultCode == 6) {
                    int childErrorCode = 0;
                    if (result.getResponse() != null &&
                            result.getResponse() instanceof TaskOperationResponse) {
                        TaskOperationResponse response = (TaskOperationResponse) result.getResponse();
                        childErrorCode = response.getResult();
                    }
                    FastLogUtils.eF(TAG, "processInvokeResult| childErrorCode=" + childErrorCode);
                    payload = Result.builder().fail(errorMsg + ", childErrorCode=" + childErrorCode, resultCode);
                } else {
                    payload = Result.builder().fail(errorMsg, resultCode);
                }
                break;
        }

        callback.invokeAndKeepAlive(payload);
    }

    /**
     * Returns true when the call must stop. In every true case except a null callback, it has
     * already answered the callback with success or failure.
     */
    private boolean isInvalidInvoke(ApiType api, JSONObject paramObject,
                                    JSCallback callback) {
        FastLogUtils.iF(TAG, "isInvalidInvoke| call API:" + api);

        if (callback == null) {
            FastLogUtils.eF(TAG, "isInvalidInvoke| JsCallback is null");
            return true;
        }

        boolean isInvalid = false;
        switch (api) {
            case CONNECT:
                if (isContextNull(mQASDKInstance)) {
                    FastLogUtils.eF(TAG, "isInvalidInvoke| context is null, return");
                    callback.invokeAndKeepAlive(Result.builder().fail("connect failed",
                            2001));
                    return true;
                }

                // Because this returns early, the whitelist check is skipped in direct mode and
                // isTrustedRpk is not updated.
                if (isDirectDownload) {
                    // 无需权限校验，无需判断connect状态
                    return false;
                }

                // A repeated non-direct connect is answered with success without reconnecting.
                if (AgdManager.isConnected()) {
                    FastLogUtils.iF(TAG, "isInvalidInvoke| already connected");
                    callback.invokeAndKeepAlive(Result.builder().success());
                    return true;
                }

                if (FastAppRegistry.getRunMode() == FastAppRegistry.RunMode.RESTRICTION) {
                    FastLogUtils.iF(TAG, "isInvalidInvoke| FastSDKManager.runMode() == FastSDKManager.RunMode.RESTRICTION");
                    callback.invokeAndKeepAlive(Result.builder().fail("card not supported",
                            2001));
                    return true;
                }

                boolean isTrusted = false;
                // Under the APK loader every caller is trusted; otherwise the package name is
                // prefix-matched against the whitelist's AGD entries.
                if (!QAEnvironment.isApkLoader()) {
                    String packageName = mQASDKInstance.getPackageName();
                    // For a fast game, the platform config's package name is checked instead of
                    // the instance's own.
                    if (mQASDKInstance instanceof FastSDKInstance && ((FastSDKInstance) mQASDKInstance).isFastGame()) {
                        FastLogUtils.iF(TAG, "isInvalidInvoke| isGame rpk");
                        packageName = ((FastSDKInstance) mQASDKInstance).getPlatformConfig().getPackageName();
                    }
                    IFastAppWhiteList whitelistUtil = FastAppWhitelistProxy.getWhitelistUtil();
                    // Without a whitelist utility the caller stays untrusted, and the connect
                    // fails below.
                    if (whitelistUtil == null) {
                        FastLogUtils.wF(TAG, "isInvalidInvoke| whitelistUtil is null");
                    } else {
                        String isTrustedRpkResult = getMatchedName(
                                packageName, whitelistUtil.getAgdAllowedRpks());
                        if (!TextUtils.isEmpty(isTrustedRpkResult)) {
                            isTrusted = true;
                        }
                    }
                } else {
                    isTrusted = true;
                }
                isTrustedRpk = isTrusted;

                if (!isTrusted) {
                    FastLogUtils.eF(TAG, "isInvalidInvoke| is not trusted rpk");
                    callback.invoke(Result.builder().fail("is not trusted rpk",
                            2001));
                    return true;
                }

                break;
            case START_TASK:
            case PAUSE_TASK:
            case RESUME_TASK:
            case CANCEL_TASK:
            case REGISTER_CALLBACK:
            case UNREGISTER_CALLBACK:
            case GET_REFERRER:
                // These APIs need a package name; after that check they fall through to the client
                // and context check shared with QUERY_TASKS.
                String packageName = getPackageName(paramObject);
                if (TextUtils.isEmpty(packageName)) {
                    FastLogUtils.eF(TAG, "isInvalidInvoke| packageName is null");
                    callback.invoke(Result.builder().fail("packageName is null",
                            2001));
                    return true;
                }
                // no break, continue
            case QUERY_TASKS:
                // A client must already exist in AgdManager, so these calls fail with 2001 until a
                // connection has been initialised.
                if (AgdManager.getClient() == null || isContextNull(mQASDKInstance)) {
                    FastLogUtils.eF(TAG, "isInvalidInvoke| agdClient or context is null");
                    callback.invoke(Result.builder().fail("cannot invoke, failed",
                            2001));
                    isInvalid = true;
                }
                break;
            default:
                break;
        }

        return isInvalid;
    }

    /**
     * Returns "" for null params, otherwise the raw value, which is null when the key is absent;
     * callers use TextUtils.isEmpty to cover both cases.
     */
    private String getPackageName(JSONObject paramObject) {
        if (paramObject == null) {
            return "";
        }
        return paramObject.getString(STRING_PACKAGE_NAME);
    }

    /**
     * Returns true only when a resolution activity was actually launched: resolution allowed,
     * status 4 or 7, and an Activity context. The launch uses REQUEST_CODE_AGD_CONNECT so that its
     * result reaches installResult.
     */
    private boolean updateAppGalleryIfNeeded(final JSONObject paramObject, final ConnectionResult result) {
        boolean isUpdating = false;
        final int resultCode = result.getStatusCode();
        FastLogUtils.iF(TAG, "updateAppGalleryIfNeeded resultCode:" + resultCode);
        Context context = mQASDKInstance.getContext();
        boolean isAllowAgdResolution = isAllowAgdResolution(paramObject);
        if (isAllowAgdResolution && (resultCode == 4
                || resultCode == 7)
                && (context instanceof Activity)) {
            try {
                result.startResolutionForResult((Activity) context, REQUEST_CODE_AGD_CONNECT);
                isUpdating = true;
            } catch (IntentSender.SendIntentException e) {
                FastLogUtils.eF(TAG, "onConnectionFailed| SendIntentException");
            }
        }
        return isUpdating;
    }

    /**
     * Defaults to true when params are null or the key is absent; only an explicit false turns off
     * resolution screens.
     */
    private boolean isAllowAgdResolution(JSONObject paramObject) {
        boolean isAllowAgdResolution = true;
        if (paramObject == null) {
            return true;
        }
        Boolean result = paramObject.getBoolean(STRING_IS_ALLOW_AGD_RESOLUTION);
        if (result != null) {
            isAllowAgdResolution = result.booleanValue();
        }
        return isAllowAgdResolution;
    }

    /**
     * True when the instance or its context is null, and logs which of the two was missing.
     */
    private boolean isContextNull(QASDKInstance qaSdkInstance) {
        String showMessage;
        if (qaSdkInstance == null) {
            showMessage = "isContextNull| QASDKInstance is null";
            FastLogUtils.wF(TAG, showMessage);
            return true;
        } else if (qaSdkInstance.getContext() == null) {
            showMessage = "isContextNull| QASDKInstance.getContext() is null";
            FastLogUtils.wF(TAG, showMessage);
            return true;
        } else {
            return false;
        }
    }

    /**
     * RESULT_OK retries connect with the saved parameters. Any other result fails the saved
     * callback, using the activity result code as the error code; for example, RESULT_CANCELED
     * yields code 0.
     */
    private void installResult(int resultCode) {
        if (resultCode == Activity.RESULT_OK) {
            connect(downloadAppParams, downloadAppCallback);
        } else {
            String errorMsg = "AppGallery not installed or need update";
            downloadAppCallback.invokeAndKeepAlive(Result.builder().fail(errorMsg, resultCode));
        }
    }

    /**
     * 1001 starts the saved task again and 1002 fails and disconnects; any other code is only
     * logged, and the saved JS callback gets no answer.
     */
    private void protocolResult(int resultCode) {
        if (resultCode == 1001) {
            startDownloadTask(downloadAppParams, downloadAppCallback);
        } else if (resultCode == 1002) {
            setDownloadFailCallback(downloadAppCallback, "not agree AppGallery protocol",
                    resultCode);
        } else {
            FastLogUtils.i(TAG, "protocolResult resultCode:" + resultCode);
        }
    }

    /**
     * Obtains the matched item in the list for the specified name.
     * All "*" characters of a pattern are removed before the prefix match.
     * @param name target name
     * @param list pattern list
     * @return the first matching pattern, or "" if none matches
     */
    @SuppressWarnings("CPD-START")
    public static String getMatchedName(String name, Collection<String> list) {
        String matchedName = "";
        // An empty name or a null list skips the loop and returns "".
        if (!TextUtils.isEmpty(name) && list != null) {
            // Example: for name "com.a.game" and list ["com.b.*", "com.a.*"], "com.b." is not a
            // prefix and "com.a." is, so "com.a.*" is returned. A pattern consisting only of "*"
            // becomes "" and matches any non-empty name.
            for (String pattern : list) {
                if (!TextUtils.isEmpty(pattern)
                        && name.startsWith(pattern.replace("*", ""))) {
                    matchedName = pattern;
                    break;
                }
            }
        }
        FastLogUtils.iF(TAG, "getMatchedName| MatchedName: " + matchedName);
        return matchedName;
    }

}
