/*
 * Preloads quick-app packages into the hosting app's framework service and checks packages that
 * are already on disk for updates. preload binds HbsWebAppService through an HbsServiceConnect,
 * which is recorded in connectMap by package name. It then either starts the service with download
 * details from RpkInfoManager or, when the package's resource directory already exists, runs
 * checkUpdate, which asks the server for a newer version and starts the service with that
 * version's download URL. Per-package values such as icon URL, game flag and package size are
 * merged into one JSON string stored under the preference key preloadPackageInfo. serviceMessenger
 * is shared by all connections: the one that connected last sets it, and disConnectCurrentService
 * sends through it and clears it.
 */
package com.huawei.fastapp.app.preload;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.huawei.fastapp.api.utils.FileUtil;
import com.huawei.fastapp.app.ParserRpk;
import com.huawei.fastapp.app.bean.AppInfo;
import com.huawei.fastapp.app.bean.LoaderInfo;
import com.huawei.fastapp.app.checkrpkupdate.CheckRpkUpdateRequest;
import com.huawei.fastapp.app.checkrpkupdate.CheckUpdate;
import com.huawei.fastapp.app.http.base.BaseHttpRequest;
import com.huawei.fastapp.app.prefetch.ShareDataListener;
import com.huawei.fastapp.app.share.bean.ShareInfoResponseBean;
import com.huawei.fastapp.app.share.http.RpkInfoManager;
import com.huawei.fastapp.app.storage.sharedpreferences.FastAppPreferences;
import com.huawei.fastapp.utils.AppFileUtils;
import com.huawei.fastapp.utils.CommonUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.hbs2.framework.HbsWebAppService;
import com.huawei.hbs2.framework.IHbsServiceBinderPool;
import com.huawei.hbs2.framework.IShareDataListener;
import com.huawei.quickapp.framework.utils.Trace;
import com.huawei.quickapp.framework.utils.QAFileUtils;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * preLoadRpk
 */
public class QuickAppPreLoadHandler {
    private static final String TAG = "QuickAppPreLoadHandler";

    /**
     * One Binder for the whole process; onServiceConnected puts this same object into every
     * registration bundle, keyed by the process id.
     */
    private static final IBinder M_TOKEN = new Binder();
    /**
     * Maps a package name to the ServiceConnection bound for it; preload returns early for any
     * name already present, so repeated preload calls for a bound package do nothing.
     */
    private ConcurrentHashMap<String, ServiceConnection> connectMap = new ConcurrentHashMap<>();
    /**
     * Set by HbsServiceConnect.onServiceConnected and cleared on disconnect or by
     * disConnectCurrentService; with several connections it holds the messenger of the one that
     * connected last.
     */
    private Messenger serviceMessenger = null;

    private void checkUpdate(Context context, String packageName) {
        // Reads manifest.json from the package's resource directory, the same directory
        // isAlreadyPreloaded tests, so an update check needs the package to already be on disk; a
        // parse failure stops here with only a log.
        AppInfo appInfo = ParserRpk.parseAppInfo(context, QAFileUtils.loadFileOrAsset(FileUtil.getCanonicalPath(AppFileUtils
                .getResourceEngineDir(context, packageName, false)) + File.separator + "manifest.json", context));
        if (appInfo == null) {
            FastLogUtils.e(TAG, "parse manifest error");
            return;
        }
        Map<String, String> conParams = CheckUpdate.getParams(appInfo, context);

        CheckRpkUpdateRequest checkUpdate = new CheckRpkUpdateRequest(context);
        checkUpdate.setPath("rpk.upgrade");
        // The request is asynchronous: this method returns at once, and any service start happens
        // later in onSuccess. onFail and onHttpError only log after the base handling.
        checkUpdate.asyncRequestServer(conParams, new BaseHttpRequest.EmptyRequestCallback<String>() {
            @Override
            public void onFail(int code, String msg) {
                super.onFail(code, msg);
                FastLogUtils.d(TAG, "onFail->" + "code:" + code + "msg:" + msg);
            }

            @Override
            public void onHttpError(int code, @Nullable Throwable cause) {
                super.onHttpError(code, cause);
                FastLogUtils.d(TAG, "onHttpError->" + "code:" + code);
            }

            @Override
            public void onSuccess(String result) {
                if (TextUtils.isEmpty(result)) {
                    FastLogUtils.e(TAG, "response is null");
                    return;
                }
                // These defaults stay empty when the response has no rpkInfo entries or the JSON
                // fails to parse, which leads to the already-updated branch below.
                String packageName = "";
                String sha256 = "";
                String downloadUrl = "";
                long size = 0;
                String appId = "";
                try {
                    JSONObject checkRpkUpdateJson = new JSONObject(result);
                    int rtnCode = checkRpkUpdateJson.optInt("rtnCode");
                    if (rtnCode != 0) {
                        // 请求服务端失败
                        FastLogUtils.e(TAG, "request fail!");
                    }
                    JSONArray rpkInfoJsonArray = checkRpkUpdateJson.optJSONArray("rpkInfo");
                    if (rpkInfoJsonArray != null && rpkInfoJsonArray.length() > 0) {
                        FastLogUtils.d(TAG, "onSuccess->result:" + rpkInfoJsonArray.toString());
                        // Only the first entry is used. Example:
                        // [{"pkgName":"p","ensize":2048,...}] gives packageName p and saves
                        // packageSize "2048" for p.
                        JSONObject rpkInfo = rpkInfoJsonArray.getJSONObject(0);
                        if (rpkInfo != null) {
                            size = rpkInfo.optLong("ensize");
                            downloadUrl = rpkInfo.optString("url");
                            appId = rpkInfo.optString("appId");
                            packageName = rpkInfo.optString("pkgName");
                            sha256 = rpkInfo.optString("sha256");
                            FastLogUtils.iF(TAG, "onSuccess-> get update" + packageName);
                            // A missing ensize makes optLong return 0, so the stored size is then
                            // "0".
                            savePreloadParam(context, packageName, "packageSize", "" + size);
                        }
                    }
                } catch (JSONException e) {
                    FastLogUtils.e(TAG, "parse json error");
                }
                // An empty pkgName, whether absent from the response or left by a parse error, is
                // read as no newer version, and nothing is started.
                if (TextUtils.isEmpty(packageName)) {
                    FastLogUtils.i(TAG, "package already updated");
                    // 已更新最新版本
                } else {
                    FastLogUtils.i(TAG, "onRpkUpdate");
                    // The explicit component targets HbsWebAppService inside this same app
                    // package. Unlike the first-download intent in preload, need_update_open_rpk
                    // is true and start_page is empty.
                    ComponentName component = new ComponentName(context.getPackageName(),
                            "com.huawei.hbs2.framework.HbsWebAppService");
                    Intent intentLocal = new Intent();
                    intentLocal.setAction("com.huawei.hbs2.framework.START_SERVICE");
                    intentLocal.setComponent(component);
                    intentLocal.putExtra("AppID", appId);
                    intentLocal.putExtra("packageUrl", downloadUrl);
                    intentLocal.putExtra("packageName", packageName);
                    intentLocal.putExtra("rpk_load_hash", sha256);
                    intentLocal.putExtra("startHbsService", System.currentTimeMillis());
                    intentLocal.putExtra("start_page", "");
                    intentLocal.putExtra("need_update_open_rpk", true);
                    intentLocal.putExtra("isForPreload", true);
                    try {
                        // startService can throw SecurityException or IllegalStateException, for
                        // example when the platform refuses a background service start; either is
                        // logged and the update start is dropped.
                        context.startService(intentLocal);
                    } catch (SecurityException | IllegalStateException e) {
                        FastLogUtils.e(TAG, "onRpkUpdate error");
                    }
                }
            }
        });
    }

    /**
     * A package counts as preloaded when its resource directory exists, whatever the directory
     * contains.
     */
    private boolean isAlreadyPreloaded(Context context, String packageName) {
        File preloadDir = AppFileUtils.getResourceEngineDir(context, packageName, false);
        return preloadDir.exists();
    }

    /**
     * Read-modify-write of the whole preloadPackageInfo JSON: the stored string is parsed, the
     * package's sub-object is fetched or created, one key is set, and the full string is written
     * back. Example: stored {"a":{"iconUrl":"x"}} with (a, packageSize, "10") becomes
     * {"a":{"iconUrl":"x","packageSize":"10"}}. A second call with the same key overwrites the
     * earlier value.
     */
    private void savePreloadParam(Context context, String packageName, String paramName, String paramValue) {
        String preloadInfo = FastAppPreferences.getInstance(context)
                .getStringByProvider("preloadPackageInfo", "");
        com.alibaba.fastjson.JSONObject preloadInfoJson = new com.alibaba.fastjson.JSONObject();
        if (!TextUtils.isEmpty(preloadInfo)) {
            preloadInfoJson = JSON.parseObject(preloadInfo);
        }

        try {
            com.alibaba.fastjson.JSONObject packageInfoJson = new com.alibaba.fastjson.JSONObject();
            if (preloadInfoJson.containsKey(packageName)) {
                packageInfoJson = preloadInfoJson.getJSONObject(packageName);
            }
            packageInfoJson.put(paramName, paramValue);
            preloadInfoJson.put(packageName, packageInfoJson);
        } catch (com.alibaba.fastjson.JSONException e) {
            FastLogUtils.e(TAG, "parse json error");
        }
        FastAppPreferences.getInstance(context)
                .putStringByProvider("preloadPackageInfo", preloadInfoJson.toJSONString());
        FastLogUtils.d(TAG, "preloadInfo  : " + preloadInfoJson.toJSONString());
    }

    /**
     * Connect to framework service
     *
     * @param context
     * @param pkgName
     */
    protected void connectToService(Context context, String pkgName) {
        // beginSection is paired with the endSection at the end, which runs on both the normal and
        // the SecurityException path.
        Trace.beginSection("ActivityBindService connectToService");
        HbsServiceConnect serviceConnect = new HbsServiceConnect(pkgName);

        FastLogUtils.d(TAG, "connectToService:" + "registerShareDataListener");

        // The callback has to be set before bindService, because onServiceConnected passes
        // mCallback to registerCallback once the connection comes up.
        CommonUtils.checkedCast(serviceConnect, HbsServiceConnect.class, false)
                .registerShareDataListener(new ShareDataListener(context));

        Intent intent = new Intent(context, HbsWebAppService.class);
        intent.setAction("com.huawei.hbs2.framework.START_SERVICE");
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // activity_id carries the package name, the same name HbsServiceConnect later sends as
        // AppID.
        intent.putExtra("activity_id", pkgName);
        try {
            // The entry is added before binding, so a preload call arriving while the bind is
            // still pending already sees the package as bound.
            connectMap.put(pkgName, serviceConnect);
            FastLogUtils.d(TAG, "connectToService:" + "connectMap.put");
            context.bindService(intent, serviceConnect, Context.BIND_AUTO_CREATE);
        } catch (SecurityException e) {
            FastLogUtils.e("HbsWebAppBaseActivity.connectToService: fail to connect framework service, error: "
                    + e.getMessage());
        }
        Trace.endSection();
    }

    /**
     * Disconnect current service
     */
    public void disConnectCurrentService() {
        // Only acts when a messenger is held; the message goes to whichever connection set
        // serviceMessenger last, and the binding itself is not released here.
        if (serviceMessenger != null) {
            Message message = Message.obtain();
            // unregister message
            message.what = 2053;
            try {
                serviceMessenger.send(message);
            } catch (RemoteException e) {
                FastLogUtils.e("activity.onStop(): fail to send message: " + e.getMessage());
            }
            // Cleared even when sending failed, so a second call does nothing.
            serviceMessenger = null;
        }
    }

    /**
     * Chooses among skipping, a first download and an update check. It skips when the package is
     * already bound here, or when its directory exists while preloadPackageInfo is non-empty and
     * has no entry for it. Otherwise it binds the service first, then starts a download if the
     * directory is missing or runs checkUpdate if it exists.
     */
    public void preload(Context context, String packageName) {
        if (connectMap.containsKey(packageName)) {
            FastLogUtils.d(TAG, "connectToService:" + "that was originally bound here");
            return;
        }
        boolean isPreload = isAlreadyPreloaded(context, packageName);
        if (isPreload) {
            String preloadInfo = FastAppPreferences.getInstance(context)
                    .getStringByProvider("preloadPackageInfo", "");
            com.alibaba.fastjson.JSONObject preloadInfoJson = new com.alibaba.fastjson.JSONObject();
            if (!TextUtils.isEmpty(preloadInfo)) {
                preloadInfoJson = JSON.parseObject(preloadInfo);
                // A directory on disk without an entry in preloadPackageInfo is taken as a cached
                // package, so neither binding nor update check happens. When the preference is
                // empty this check is skipped and the update path runs.
                if (!preloadInfoJson.containsKey(packageName)) {
                    FastLogUtils.d(TAG, "packageName :" + packageName + "already has cache");
                    return;
                }
            }
        }
        connectToService(context, packageName);
        if (!isPreload) {
            // In the result, state 1 means no data; then nothing is started, although the service
            // has already been bound above.
            ShareInfoResponseBean shareInfoResponseBean = RpkInfoManager.getInstance().getRpkInfo
                    (packageName, context, true);
            // state 1: no data
            if (shareInfoResponseBean.getState() == 1) {
                FastLogUtils.d(TAG, "dealDownload STATE_NO_DATA");
            } else {
                // Saving these creates the package's entry in preloadPackageInfo. Once its
                // directory also exists, a later preload takes the update-check path instead of
                // returning at the cache check.
                savePreloadParam(context, packageName, "iconUrl", shareInfoResponseBean.getIcon());
                savePreloadParam(context, packageName, "isgame", String.valueOf(shareInfoResponseBean.getIsGame()));
                FastLogUtils.i(TAG, "reStartHbsService()," + shareInfoResponseBean.toString());
                // 重新拉起hbs服务
                String loadUrl = shareInfoResponseBean.getUrl();
                String appId = shareInfoResponseBean.getAppId();
                String hash = shareInfoResponseBean.getSha256();
                ComponentName component = new ComponentName(context.getPackageName(),
                        "com.huawei.hbs2.framework.HbsWebAppService");
                // Same explicit component and action as the update intent in checkUpdate, but with
                // the snapshot file, optional stream_info and a start page taken from a fresh
                // LoaderInfo.
                Intent intentLocal = new Intent();
                intentLocal.setAction("com.huawei.hbs2.framework.START_SERVICE");
                intentLocal.setComponent(component);
                intentLocal.putExtra("AppID", appId);
                intentLocal.putExtra("packageUrl", loadUrl);
                intentLocal.putExtra("packageName", packageName);
                intentLocal.putExtra("packageSnapshotFile",
                        shareInfoResponseBean.getSnapShot());
                intentLocal.putExtra("rpk_load_hash", hash);
                intentLocal.putExtra("startHbsService", System.currentTimeMillis());
                intentLocal.putExtra("isForPreload", true);
                String streamInfo = shareInfoResponseBean.getStreamInfo();
                if (streamInfo != null) {
                    intentLocal.putExtra("stream_info", streamInfo);
                }
                LoaderInfo loaderInfo = new LoaderInfo();
                String startPage = loaderInfo.getPageUri();
                intentLocal.putExtra("start_page", startPage);
                // activity_id is only added for an empty package name, giving a time-based id made
                // of ActivityId_ followed by the current milliseconds.
                if (TextUtils.isEmpty(packageName)) {
                    intentLocal.putExtra("activity_id", "ActivityId_" + System.currentTimeMillis());
                }

                try {
                    context.startService(intentLocal);
                } catch (SecurityException | IllegalStateException e) {
                    FastLogUtils.e(TAG, "reStartHbsService() error");
                }
            }
        } else {
            FastLogUtils.iF(TAG, "package " + packageName + " already preloaded");
            // Already on disk: the service is bound above and the server is asked for a newer
            // version.
            checkUpdate(context, packageName);
        }
    }

    /**
     * Service full connection class
     */
    private class HbsServiceConnect implements ServiceConnection {
        /**
         * Sent as AppID in the register message and used as the key for registerCallback and
         * unregisterCallback.
         */
        private final String pkgName;

        // Framework service binder pool,
        // need to initialize the MESSENGER (1) through this interface,
        // you must save the IHbsServiceBinderPool reference
        private IHbsServiceBinderPool mService;

        // Run interface in the fast application process,
        // for the framework service to call back the fast application
        private IShareDataListener.Stub mCallback = null;

        /**
         * Called by connectToService before binding; the stored stub is handed to the service in
         * onServiceConnected.
         */
        private void registerShareDataListener(IShareDataListener.Stub callback) {
            this.mCallback = callback;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Each early return below closes the trace section itself, keeping beginSection and
            // endSection paired.
            Trace.beginSection("onServiceConnected");
            FastLogUtils.iF(TAG, "onServiceConnected");
            mService = IHbsServiceBinderPool.Stub.asInterface(service);
            if (mService == null) {
                FastLogUtils.e(TAG, "onServiceConnected fail: service binder pool is null");
                Trace.endSection();
                return;
            }
            try {
                mService.registerCallback(pkgName, mCallback);
                // Binder pool index 1 gives the messenger binder named in the field comment; a
                // null binder ends setup with the callback registered but no messenger.
                IBinder binder = mService.getIBinder(1);
                if (binder == null) {
                    FastLogUtils.e(TAG, "onServiceConnected fail: service messenger binder is null");
                    Trace.endSection();
                    return;
                } else {
                    serviceMessenger = new Messenger(binder);
                }
                Message message = Message.obtain();
                Bundle bundle = new Bundle();
                bundle.putString("AppID", pkgName);
                bundle.putInt("Pid", android.os.Process.myPid());

                // Bundle.putBinder exists only from API 18, so on older releases the token is left
                // out and the bundle carries only AppID and Pid.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    int pid = android.os.Process.myPid();
                    bundle.putBinder(String.valueOf(pid), M_TOKEN);
                }
                message.setData(bundle);
                // register message
                message.what = 2051;
                // Sent through serviceMessenger, which was just assigned above and is shared with
                // disConnectCurrentService.
                serviceMessenger.send(message);
            } catch (RemoteException e) {
                FastLogUtils.e(TAG, "Activity.onServiceConnected: fail to send message to service " + e.getMessage());
            }
            Trace.endSection();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            FastLogUtils.w(TAG, "disconnect to the service");
            // Cleared first so disConnectCurrentService no longer sends to the lost service;
            // unregisterCallback is then tried on the binder pool and a RemoteException is only
            // logged.
            serviceMessenger = null;
            try {
                mService.unregisterCallback(pkgName);
            } catch (RemoteException e) {
                FastLogUtils.e("onServiceDisconnected exception:" + e.getMessage());
            }
        }

        private HbsServiceConnect(String pkgName) {
            this.pkgName = pkgName;
        }
    }

}
