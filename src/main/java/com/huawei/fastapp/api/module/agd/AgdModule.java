/*
 * Bridges quick-app JavaScript calls to an external download-distribution service reached through
 * AgdManager: connecting, starting, pausing, resuming and cancelling download tasks, watching task
 * progress, listing tasks and reading an install referrer. Each JS method first runs
 * isInvalidInvoke, which checks the JS callback, the SDK instance context, the package name where
 * one is needed, the client and whitelist trust, and stops the call early when any check fails. A
 * method that passes builds an IPC request from the JSON parameters and sends it through
 * AgdManager. Its asynchronous status then goes to processInvokeResult, which turns the status
 * code into a success, a failure, or a resolution screen started from the current Activity. Every
 * call apart from connect and disconnect fails validation while AgdManager.getClient() returns
 * null, and download progress callbacks are tracked per package in a map shared by the register
 * and unregister calls.
 */
package com.huawei.fastapp.api.module.agd;

import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;
import android.os.RemoteException;
import android.text.TextUtils;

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
import com.huawei.fastapp.api.utils.WhitelistUtilProxy;
import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.fastapp.core.FastSDKManager;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastsdk.IFastAppWhiteList;
import com.huawei.quickapp.framework.QAEnvironment;
import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.annotation.JSMethod;
import com.huawei.quickapp.framework.bridge.JSCallback;
import com.huawei.quickapp.framework.common.Result;
import com.huawei.quickapp.framework.common.QAModule;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * AgdModule for rpk
 *
 */
public class AgdModule extends QAModule {
    private static final String TAG = "AgdModule";
    /**
     * Keys read from the JSON parameters sent by the script, and keys written into the JSON
     * results sent back to it.
     */
    private static final String STRING_PACKAGE_NAME = "packageName";
    private static final String STRING_MEDIA_PKG = "mediaPkg";
    private static final String STRING_ADV_INFO = "advInfo";
    private static final String STRING_DOWNLOAD_PARAMS = "downloadParams";
    private static final String STRING_IS_ALLOW_AGD_RESOLUTION = "isAllowAgdResolution";
    private static final String STRING_REFERRER = "referrer";
    private static final String STRING_ADV_PLATFORM = "advPlatform";
    private static final String STRING_CONTENT_ID = "contentId";
    private static final String STRING_DOWNLOAD_FLAG = "downloadFlag";
    private static final String STRING_SUPPORT_FUNCTION = "supportFunction";
    private static final String STRING_INSTALL_TYPE = "installType";
    private static final String STRING_TASKS = "tasks";
    private static final String STRING_INSTALL_TIME = "installTime";
    private static final String STRING_CLICK_TIME = "clickTime";
    private static final String STRING_APP_TYPE = "appType";
    private static final String STRING_STATUS = "status";
    private static final String STRING_PROGRESS = "progress";

    /**
     * Status code that every result callback compares with getStatusCode() to tell success from
     * failure. Any other value goes to the failure branches.
     */
    private static int INVOKE_SUCCESS = 0;
    /**
     * Static, so it is shared by every module instance. It is overwritten with a fresh whitelist
     * check on each connect validation and read only there; the other APIs call isTrustedRpk()
     * directly.
     */
    private static boolean IS_TRUSTED_RPK = false;
    /**
     * Maps a package name to the progress stub registered for it. registerDownloadCallback fills
     * it and unregisterDownloadCallback reads it to hand the same stub back to the service, so an
     * unregister only works after a successful register for that package. Both update it from
     * asynchronous result callbacks, which is why a concurrent map is used.
     */
    private ConcurrentHashMap<String, IDownloadCallback> downloadCallbacks = new ConcurrentHashMap<>();

    /**
     * Starts the service connection and reports the outcome through a listener handed to
     * AgdManager.init. If validation finds the client already connected, it reports success and no
     * new connection is started.
     */
    @JSMethod(uiThread = false)
    public void connect(final JSONObject paramObject, final JSCallback callback) {
        if (isInvalidInvoke(ApiType.CONNECT, paramObject, callback)) {
            return;
        }
        // The same JS callback receives every connection event (connected, failed and suspended),
        // so each is reported with invokeAndKeepAlive rather than invoke.
        AgdApiClient.ConnectionCallbacks listener = new AgdApiClient.ConnectionCallbacks() {
            @Override
            public void onConnected() {
                FastLogUtils.iF(TAG, "onConnected");
                callback.invokeAndKeepAlive(Result.builder().success());
            }

            @Override
            public void onConnectionFailed(ConnectionResult paramConnectionResult) {
                int resultCode = paramConnectionResult.getStatusCode();
                FastLogUtils.eF(TAG, "SendIntentException| resultCode:" + resultCode);
                // The failure is reported before any resolution is attempted, so the script sees a
                // failure even when a resolution screen is then shown.
                callback.invokeAndKeepAlive(Result.builder().fail(
                    "onConnectionFailed:" + paramConnectionResult.getErrorMessage(), resultCode));
                Context context = mWXSDKInstance.getContext();
                // Resolution is only attempted for codes 4 and 7, only when the script has not set
                // isAllowAgdResolution to false, and only when the context is an Activity that can
                // host the resolution intent. Request code 6 is the same one processInvokeResult
                // uses.
                if (isAllowAgdResolution(paramObject) && (resultCode == 4 || resultCode == 7)
                    && context instanceof Activity) {
                    try {
                        FastLogUtils.wF(TAG,
                            "onConnectionFailed| startResolutionForResult, resultCode=" + resultCode);
                        paramConnectionResult.startResolutionForResult((Activity) context, 6);
                    } catch (IntentSender.SendIntentException e) {
                        FastLogUtils.eF(TAG, "onConnectionFailed| SendIntentException");
                    }
                }
            }

            @Override
            public void onConnectionSuspended(int cause) {
                FastLogUtils.wF(TAG, "onConnectionSuspended| cause:" + cause);
                callback.invokeAndKeepAlive(Result.builder().fail("connection suspended", cause));
            }
        };
        // Runs after validation has confirmed a non-null context, a trusted package and a run mode
        // other than RESTRICTION.
        AgdManager.init(mWXSDKInstance.getContext(), listener);
    }

    /**
     * Skips isInvalidInvoke entirely and takes no parameters or callback, so it reports nothing
     * back to the script.
     */
    @JSMethod(uiThread = false)
    public void disconnect() {
        AgdManager.disconnect();
    }

    /**
     * Asks the service for the install referrer of the package named in the parameters.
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
            public void onResult(Status<QueryReferrerResponse> paramStatus) {
                // On success the script gets a result object with the package name, the referrer
                // string and the click and install timestamps. Any other status goes through
                // processInvokeResult instead.
                if (paramStatus.getStatusCode() == INVOKE_SUCCESS) {
                    String referrer = paramStatus.getResponse().getInstallReferrer();
                    long clickTime = paramStatus.getResponse().getClickTimestampSeconds();
                    long installTime = paramStatus.getResponse().getInstallTimestampSeconds();

                    JSONObject object = new JSONObject();
                    object.put(STRING_PACKAGE_NAME, packageName);
                    object.put(STRING_REFERRER, referrer);
                    object.put(STRING_CLICK_TIME, clickTime);
                    object.put(STRING_INSTALL_TIME, installTime);

                    // Uses invoke rather than invokeAndKeepAlive, unlike the success paths of the
                    // other APIs.
                    callback.invoke(Result.builder().success(object));
                } else {
                    processInvokeResult(paramObject, paramStatus, callback);
                }
            }
        });
    }

    /**
     * Starts a download for the package named in the parameters, passing along whichever optional
     * fields parseRequestParams finds.
     */
    @JSMethod(uiThread = false)
    public void startDownloadTask(JSONObject paramObject, JSCallback callback) {
        if (isInvalidInvoke(ApiType.START_TASK, paramObject, callback)) {
            return;
        }
        // parseRequestParams returns null only when the parameters are null or have no
        // packageName. In that case the call fails with code 2001 and nothing is sent to the
        // service.
        final StartDownloadV2IPCRequest request = parseRequestParams(paramObject);
        if (request == null) {
            callback.invoke(Result.builder().fail("request params is null, failed", 2001));
            FastLogUtils.e(TAG, "startDownloadTask| request params is null, failed");
            return;
        }
        FastLogUtils.d(TAG, "startDownloadTask| " + paramObject.toString());
        // Every status, including success, is handed to processInvokeResult, so the script gets an
        // empty success result or a coded failure.
        AgdManager.startDownloadTaskV2(request, new ResultCallback<TaskOperationResponse>() {
            @Override
            public void onResult(Status<TaskOperationResponse> paramStatus) {
                FastLogUtils.iF(TAG, "startDownloadTask| onResult:" + paramStatus.getStatusCode());
                processInvokeResult(paramObject, paramStatus, callback);
            }
        });
    }

    /**
     * Pause, resume and cancel all follow the same steps: validate, send a request that carries
     * only the package name, and pass the status through processInvokeResult.
     */
    @JSMethod(uiThread = false)
    public void pauseTask(final JSONObject paramObject, final JSCallback callback) {
        if (isInvalidInvoke(ApiType.PAUSE_TASK, paramObject, callback)) {
            return;
        }
        PauseTaskIPCRequest request = new PauseTaskIPCRequest();
        request.setPackageName(getPackageName(paramObject));
        AgdManager.pauseTask(request, new ResultCallback<TaskOperationResponse>() {
            @Override
            public void onResult(Status<TaskOperationResponse> paramStatus) {
                FastLogUtils.i(TAG, "pauseDownload| onResult:" + paramStatus.getStatusCode());
                processInvokeResult(paramObject, paramStatus, callback);
            }
        });
    }

    @JSMethod(uiThread = false)
    public void resumeTask(final JSONObject paramObject, final JSCallback callback) {
        if (isInvalidInvoke(ApiType.RESUME_TASK, paramObject, callback)) {
            return;
        }
        ResumeTaskIPCRequest request = new ResumeTaskIPCRequest();
        request.setPackageName(getPackageName(paramObject));
        AgdManager.resumeTask(request, new ResultCallback<TaskOperationResponse>() {
            @Override
            public void onResult(Status<TaskOperationResponse> paramStatus) {
                FastLogUtils.i(TAG, "resumeDownload| onResult:" + paramStatus.getStatusCode());
                processInvokeResult(paramObject, paramStatus, callback);
            }
        });
    }

    @JSMethod(uiThread = false)
    public void cancelTask(final JSONObject paramObject, final JSCallback callback) {
        if (isInvalidInvoke(ApiType.CANCEL_TASK, paramObject, callback)) {
            return;
        }
        CancelTaskIPCRequest request = new CancelTaskIPCRequest();
        request.setPackageName(getPackageName(paramObject));
        AgdManager.cancelTask(request, new ResultCallback<TaskOperationResponse>() {
            @Override
            public void onResult(Status<TaskOperationResponse> paramStatus) {
                FastLogUtils.i(TAG, "cancelDownload| onResult:" + paramStatus.getStatusCode());
                processInvokeResult(paramObject, paramStatus, callback);
            }
        });
    }

    /**
     * Registers a stub through which the service pushes progress for one package, and remembers
     * that stub in downloadCallbacks.
     */
    @JSMethod(uiThread = false)
    public void registerDownloadCallback(JSONObject paramObject, final JSCallback callback) {
        if (isInvalidInvoke(ApiType.REGISTER_CALLBACK, paramObject, callback)) {
            return;
        }
        RegisterDownloadCallbackIPCRequest request = new RegisterDownloadCallbackIPCRequest();
        final String packageName = getPackageName(paramObject);
        request.setPackageName(packageName);
        // A new stub is created on every call, so registering the same package twice produces two
        // distinct stubs. The success handler below releases the older one.
        final IDownloadCallback downloadCallback = new IDownloadCallback.Stub() {
            @Override
            public void refreshAppStatus(String packageName, int statusType, int status, int progress)
                throws RemoteException {
                FastLogUtils.d(TAG, "refreshAppStatus| packageName;" + packageName + ",appType:"
                    + statusType + ",status:" + status + ",progress:" + progress);

                // The packageName reported by the service shadows the one from the parameters, so
                // each progress event names the package the service reported. For example,
                // refreshAppStatus("a.b", 1, 2, 50) sends {packageName:"a.b", appType:1, status:2,
                // progress:50}.
                JSONObject object = new JSONObject();
                object.put(STRING_PACKAGE_NAME, packageName);
                object.put(STRING_APP_TYPE, statusType);
                object.put(STRING_STATUS, status);
                object.put(STRING_PROGRESS, progress);

                callback.invokeAndKeepAlive(Result.builder().callback(object));
            }

            @Override
            public String getDownloadRegisterKey() throws RemoteException {
                return null;
            }
        };
        // The stub must be attached before the request is sent, because it is the object the
        // service will call back.
        request.setCallback(downloadCallback);
        AgdManager.registerDownloadCallback(request, new ResultCallback<TaskOperationResponse>() {
            @Override
            public void onResult(Status<TaskOperationResponse> paramStatus) {
                FastLogUtils.i(TAG, "registerDownloadCallback| onResult:" + paramStatus.getStatusCode());

                // The map is only updated after the service accepts the registration, so a failed
                // register leaves any earlier stub for the package in place.
                if (paramStatus.getStatusCode() == INVOKE_SUCCESS) {
                    IDownloadCallback previous = downloadCallbacks.put(packageName, downloadCallback);
                    // When put replaces a different stub, the old one is unregistered with the
                    // service so that only the newest stub stays registered for the package. The
                    // outcome of that release is only logged and is never reported to the script.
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
                // Runs for both success and failure, so the script always gets the outcome of the
                // new registration.
                processInvokeResult(paramObject, paramStatus, callback);
            }
        });
    }

    /**
     * Unregisters the stub stored for the package named in the parameters.
     */
    @JSMethod(uiThread = false)
    public void unregisterDownloadCallback(JSONObject paramObject, final JSCallback callback) {
        if (isInvalidInvoke(ApiType.UNREGISTER_CALLBACK, paramObject, callback)) {
            return;
        }
        UnregisterDownloadCallbackIPCRequest request = new UnregisterDownloadCallbackIPCRequest();
        final String packageName = getPackageName(paramObject);
        request.setPackageName(packageName);

        // If no stub is stored for the package, for example because it was never registered or was
        // already removed, the call fails with code 2001 before any IPC is sent.
        final IDownloadCallback downloadCallback = downloadCallbacks.get(packageName);
        if (downloadCallback == null) {
            callback.invoke(Result.builder().fail("downloadCallback is null", 2001));
            FastLogUtils.e(TAG, "mDownloadCallback is null");
            return;
        }
        request.setCallback(downloadCallback);
        AgdManager.unregisterDownloadCallback(request, new ResultCallback<TaskOperationResponse>() {
            @Override
            public void onResult(Status<TaskOperationResponse> paramStatus) {
                FastLogUtils.i(TAG, "unregisterDownloadCallback| onResult:" + paramStatus.getStatusCode());
                if (paramStatus.getStatusCode() == INVOKE_SUCCESS) {
                    // The two-argument remove only deletes the entry if it still holds this exact
                    // stub. If a register for the same package replaced it in the meantime, the
                    // newer stub stays in the map.
                    downloadCallbacks.remove(packageName, downloadCallback);
                }
                processInvokeResult(paramObject, paramStatus, callback);
            }
        });
    }

    /**
     * Lists every task the service reports. It needs no package name, so its validation starts at
     * the client and context check.
     */
    @JSMethod(uiThread = false)
    public void queryTasks(final JSONObject paramObject, final JSCallback callback) {
        if (isInvalidInvoke(ApiType.QUERY_TASKS, paramObject, callback)) {
            return;
        }
        QueryTaskIPCRequest request = new QueryTaskIPCRequest();
        AgdManager.queryTasks(request, new ResultCallback<QueryTaskResponse>() {
            @Override
            public void onResult(Status<QueryTaskResponse> paramStatus) {
                int statusCode = paramStatus.getStatusCode();
                FastLogUtils.i(TAG, "queryTasks| onResult:" + paramStatus.getStatusCode());
                if (statusCode == INVOKE_SUCCESS) {
                    Map<String, TaskInfo> taskMap = paramStatus.getResponse().getTaskList();

                    JSONObject resultObj = new JSONObject();
                    JSONArray tasksArray = new JSONArray();

                    // An empty task map still produces a result, with an empty tasks array.
                    if (taskMap.size() > 0) {
                        for (Map.Entry<String, TaskInfo> task : taskMap.entrySet()) {
                            JSONObject appStatus = new JSONObject();
                            appStatus.put(STRING_PACKAGE_NAME, task.getKey());
                            appStatus.put(STRING_APP_TYPE, task.getValue().getAppStatusType());
                            appStatus.put(STRING_STATUS, task.getValue().getStatus());
                            appStatus.put(STRING_PROGRESS, task.getValue().getProgress());

                            tasksArray.add(appStatus);
                            FastLogUtils.d(TAG, "packageName = " + task.getKey() + ", "
                                + "statusType = " + task.getValue().getAppStatusType() + ", "
                                + "status = " + task.getValue().getStatus() + ", "
                                + "progress = " + task.getValue().getProgress());
                        }
                    }
                    resultObj.put(STRING_TASKS, tasksArray);
                    // Each array entry has the same four fields as a refreshAppStatus event, so
                    // the script can parse both in the same way.
                    callback.invokeAndKeepAlive(Result.builder().success(resultObj));
                } else {
                    processInvokeResult(paramObject, paramStatus, callback);
                }
            }
        });
    }

    /**
     * Selects which checks isInvalidInvoke runs for each API. DISCONNECT is never passed in,
     * because disconnect does no validation.
     */
    private enum ApiType {
        CONNECT, DISCONNECT, START_TASK, PAUSE_TASK, RESUME_TASK, CANCEL_TASK, REGISTER_CALLBACK, UNREGISTER_CALLBACK
        , QUERY_TASKS, GET_REFERRER
    }

    /**
     * get match rpk name from whitelist
     *
     * @param processName the processName of rpk
     * @param whitelist Collection presents black or white rpk package.
     * @return target rpk name
     */
    public static String getMatchedName(String processName, Collection<String> whitelist) {
        String targetRpkName = "";
        if (!TextUtils.isEmpty(processName) && whitelist != null) {
            for (String allowRpkName : whitelist) {
                if (!TextUtils.isEmpty(allowRpkName)) {
                    // Every asterisk is removed, not just a trailing one, before the prefix test.
                    // For example, the entry "com.example.*" becomes "com.example." and matches
                    // the process name "com.example.app", and the original entry "com.example.*"
                    // is what gets returned. The first matching entry in iteration order wins, and
                    // empty entries are skipped.
                    if (processName.startsWith(allowRpkName.replace("*", ""))) {
                        targetRpkName = allowRpkName;
                        break;
                    }
                }
            }
        }
        FastLogUtils.iF(TAG, "getMatchedName| MatchedName: " + targetRpkName);
        return targetRpkName;
    }

    /**
     * Returns an empty string for null parameters. When the key is missing, the fastjson lookup
     * returns null, and callers treat both cases as absent through TextUtils.isEmpty.
     */
    private String getPackageName(JSONObject paramObject) {
        String result = "";
        if (paramObject == null) {
            return result;
        }
        result = paramObject.getString(STRING_PACKAGE_NAME);
        return result;
    }

    /**
     * Resolution is allowed by default. It is refused only when the parameters explicitly carry
     * isAllowAgdResolution set to false.
     */
    private boolean isAllowAgdResolution(JSONObject paramObject) {
        boolean result = true;
        if (paramObject != null) {
            Boolean tmpResult = paramObject.getBoolean(STRING_IS_ALLOW_AGD_RESOLUTION);
            if (tmpResult != null) {
                result = tmpResult;
            }
        }
        return result;
    }

    /**
     * Treats the instance as unusable when the instance itself or its context is missing, and logs
     * which of the two was missing.
     */
    private boolean isContextNull(QASDKInstance wxInstance) {
        if (wxInstance == null) {
            FastLogUtils.wF(TAG, "isContextNull| QASDKInstance is null");
            return true;
        }
        if (wxInstance.getContext() == null) {
            FastLogUtils.wF(TAG, "isContextNull| QASDKInstance.getContext() is null");
            return true;
        }
        return false;
    }

    /**
     * Returns true when the call must stop. In every case except a null JS callback, the script
     * has already been told the reason. A null callback makes the call stop silently, because
     * there is nowhere to report to.
     */
    private boolean isInvalidInvoke(ApiType apiType, JSONObject paramObject, JSCallback callback) {
        FastLogUtils.iF(TAG, "isInvalidInvoke| call API:" + apiType);

        if (callback == null) {
            FastLogUtils.eF(TAG, "isInvalidInvoke| JsCallback is null");
            return true;
        }

        switch (apiType) {
            case CONNECT: {
                if (isContextNull(mWXSDKInstance)) {
                    FastLogUtils.eF(TAG, "isInvalidInvoke| context is null, return");
                    callback.invokeAndKeepAlive(Result.builder().fail("connect failed", 2001));
                    return true;
                }
                // An existing connection is reported as success, and returning true stops connect
                // from calling AgdManager.init again. This check comes before the run-mode and
                // trust checks.
                if (AgdManager.isConnected()) {
                    FastLogUtils.iF(TAG, "isInvalidInvoke| already connected");
                    callback.invokeAndKeepAlive(Result.builder().success());
                    return true;
                }
                // Restricted run mode, which the failure message names as a card, cannot connect
                // at all.
                if (FastSDKManager.getRunMode() == FastSDKManager.RunMode.RESTRICTION) {
                    FastLogUtils.iF(TAG, "isInvalidInvoke| FastSDKManager.runMode() =="
                        + " FastSDKManager.RunMode.RESTRICTION");
                    callback.invokeAndKeepAlive(Result.builder().fail("card not supported", 2001));
                    return true;
                }

                // The trust result is stored in the static field before it is tested.
                IS_TRUSTED_RPK = isTrustedRpk();

                if (!IS_TRUSTED_RPK) {
                    FastLogUtils.eF(TAG, "isInvalidInvoke| is not trusted rpk");
                    callback.invoke(Result.builder().fail("is not trusted rpk", 2001));
                    return true;
                }
                return false;
            }
            // These APIs act on one package, so they first require a non-empty packageName and
            // then fall through to the QUERY_TASKS checks below.
            case START_TASK:
            case PAUSE_TASK:
            case RESUME_TASK:
            case CANCEL_TASK:
            case REGISTER_CALLBACK:
            case UNREGISTER_CALLBACK:
            case GET_REFERRER: {
                String packageName = getPackageName(paramObject);
                if (TextUtils.isEmpty(packageName)) {
                    FastLogUtils.eF(TAG, "isInvalidInvoke| packageName is null");
                    callback.invoke(Result.builder().fail("packageName is null", 2001));
                    return true;
                }
            }
            // falls through to the client and context check
            case QUERY_TASKS: {
                // A null client fails the call with code 2001 before any request is built, which
                // covers calls made before a connection exists.
                if (AgdManager.getClient() == null || isContextNull(mWXSDKInstance)) {
                    FastLogUtils.eF(TAG, "isInvalidInvoke| agdClient or context is null");
                    callback.invoke(Result.builder().fail("cannot invoke, failed", 2001));
                    return true;
                }
                // Trust is checked again on every call instead of relying on the value cached by
                // connect.
                if (!isTrustedRpk()) {
                    FastLogUtils.eF(TAG, "isInvalidInvoke| is not trusted rpk");
                    callback.invoke(Result.builder().fail("is not trusted rpk", 2001));
                    return true;
                }
                return false;
            }
            // Reached only for DISCONNECT, which passes without any checks.
            default:
                return false;
        }
    }

    /**
     * Decides whether the running package may use these APIs by matching its name against the
     * allowed list from the whitelist utility.
     */
    private boolean isTrustedRpk() {
        // In the apk loader environment every package is accepted and no whitelist lookup is made.
        if (QAEnvironment.isApkLoader()) {
            return true;
        }
        String packageName = mWXSDKInstance.getPackageName();
        // A fast game uses the package name from its package info instead of the instance's
        // package name.
        if (mWXSDKInstance instanceof FastSDKInstance) {
            if (((FastSDKInstance)mWXSDKInstance).isFastGame()) {
                FastLogUtils.iF(TAG, "isInvalidInvoke| isGame rpk");
                packageName = ((FastSDKInstance)mWXSDKInstance).getPackageInfo().getPackageName();
            }
        }
        IFastAppWhiteList whitelistUtil = WhitelistUtilProxy.getWhitelistUtil();
        if (whitelistUtil != null) {
            String allowPkgName = getMatchedName(packageName, whitelistUtil.getAgdAllowedRpks());
            // An empty match means no whitelist entry is a prefix of the package name, so the
            // package is not trusted.
            return !TextUtils.isEmpty(allowPkgName);
        }
        // Without a whitelist utility, no package is trusted.
        FastLogUtils.wF(TAG, "isInvalidInvoke| whitelistUtil is null");
        return false;
    }

    /**
     * Copies the optional download fields from the JSON into the request. Blank strings and
     * missing integers are skipped, so those request fields keep the values the request object
     * starts with.
     */
    private StartDownloadV2IPCRequest parseRequestParams(JSONObject paramObject) {
        if (paramObject == null) {
            return null;
        }

        String packageName = paramObject.getString(STRING_PACKAGE_NAME);
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }
        StartDownloadV2IPCRequest request = new StartDownloadV2IPCRequest();
        request.setPackageName(packageName);
        // String fields are set only when non-empty, so for example mediaPkg set to "" is treated
        // as if it were not there.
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
        // fastjson's getInteger returns null for a missing key, and only non-null values are
        // copied, so an explicit 0 is still sent.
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
     * Turns a service status into exactly one result for the script. The only case with no result
     * at all is a missing instance or context.
     */
    private <T extends BaseIPCResponse> void processInvokeResult(
        JSONObject paramObject, Status<T> paramStatus, JSCallback callback) {
        int resultCode = paramStatus.getStatusCode();
        // This check comes before success handling, so even a successful status is dropped without
        // any callback when the context has gone.
        if (isContextNull(mWXSDKInstance)) {
            FastLogUtils.eF(TAG, "processInvokeResult| context is null, return");
            return;
        }
        FastLogUtils.iF(TAG, "processInvokeResult| resultCode=" + resultCode);
        Context context = mWXSDKInstance.getContext();
        // A success carries no payload; callers that need response data read it themselves before
        // calling this method.
        if (resultCode == INVOKE_SUCCESS) {
            FastLogUtils.i(TAG, "processInvokeResult| invoke success");
            callback.invokeAndKeepAlive(Result.builder().success());
            return;
        }
        // Only codes 2, 6 and 15 may open a resolution screen. As in connect, this needs
        // resolution to be allowed and an Activity context, and it uses request code 6.
        if (resultCode == 2 || resultCode == 6 || resultCode == 15) {
            if ((isAllowAgdResolution(paramObject)) && context instanceof Activity) {
                try {
                    FastLogUtils.wF(TAG, "processInvokeResult| startResolutionForResult");
                    paramStatus.startResolutionForResult((Activity) context, 6);
                } catch (IntentSender.SendIntentException e) {
                    FastLogUtils.eF(TAG, "processInvokeResult| SendIntentException");
                }
            }
            FastLogUtils.i(TAG, "processInvokeResult| invoke failed");
            // Code 6 adds the response's own result code to the message. For example, a
            // TaskOperationResponse whose getResult() is 3 yields "failed, childErrorCode=3" with
            // code 6. If the response is missing or is another type, the reported child code is 0.
            if (resultCode == 6) {
                int childErrorCode = 0;
                if (paramStatus.getResponse() != null
                    && paramStatus.getResponse() instanceof TaskOperationResponse) {
                    childErrorCode = ((TaskOperationResponse) paramStatus.getResponse()).getResult();
                }
                FastLogUtils.eF(TAG, "processInvokeResult| childErrorCode=" + childErrorCode);
                callback.invokeAndKeepAlive(Result.builder().fail(
                    "failed, childErrorCode=" + childErrorCode, resultCode));
            } else {
                callback.invokeAndKeepAlive(Result.builder().fail("failed", resultCode));
            }
            return;
        }
        // Any other non-success code becomes a plain failure carrying that code, with no
        // resolution attempt.
        FastLogUtils.i(TAG, "processInvokeResult| invoke failed");
        callback.invokeAndKeepAlive(Result.builder().fail("failed", resultCode));
    }
}
