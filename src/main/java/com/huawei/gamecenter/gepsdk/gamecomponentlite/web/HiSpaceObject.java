/*
 * Lets a page in a WebView query, download and launch apps. Install and launch calls read a
 * package name, and optionally a deep link, from a JSON string. They use a context from the weak
 * reference set by setContext, then report a result code through AnalyticsPackageSetter. Download,
 * pause, resume and cancel wrap their argument in a DownloadRequestTask and submit it to the
 * AgdTaskManager singleton. Promotion parameters given at construction or through setParamHashMap
 * are kept per package and attached to download requests. Until setContext is called, download,
 * isInstalled and launchApp only log.
 */
package com.huawei.gamecenter.gepsdk.gamecomponentlite.web;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.huawei.gamecenter.gepsdk.gamecomponentlite.agd.AgdTaskManager;
import com.huawei.gamecenter.gepsdk.gamecomponentlite.api.GEPLog;
import com.tortetia.litegames.AnalyticsPackageSetter;
import com.tortetia.litegames.AppContextHolder3;
import com.tortetia.litegames.PackageInfoCache;
import com.tortetia.litegames.DownloadRequestTask;
import com.tortetia.litegames.ServerCache;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 供WebView调用的JavaScript接口对象
 */
public class HiSpaceObject {
    private static final String TAG = "HiSpaceObject";

    /**
     * Returned by getAppStatus on either error path, so the page still receives parseable JSON.
     */
    private static final String EMPTY_JSON = "{}";

    private static final String KEY_PACKAGE_NAME = "packageName";

    private static final String KEY_DEEP_LINK = "deepLink";

    /**
     * Promotion parameters keyed by package name. Only setParamHashMap writes this map and only
     * download reads it. Entries are added or replaced, never removed.
     */
    private final Map<String, PromotionParam> paramHashMap = new HashMap<>();

    /**
     * Held weakly so this bridge object does not keep the Activity alive. It is null until
     * setContext is called, and get() returns null once the referent is collected.
     */
    private WeakReference<Context> mContextRef;

    public HiSpaceObject() {
    }

    public HiSpaceObject(Map<String, String> promotionParamMap) {
        setParamHashMap(promotionParamMap);
    }

    /**
     * 获取活动的Context
     *
     * @return Context
     */
    private Context getContext() {
        // Returns null both before setContext and after the context is collected; callers treat
        // the two cases the same.
        return (mContextRef == null) ? null : mContextRef.get();
    }

    /**
     * Starts the package's launcher entry. Returns false when the package manager gives no launch
     * intent, for example when the package has no launcher activity, or when the start throws
     * SecurityException.
     */
    private boolean openApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            GEPLog.w(TAG, "launch package: " + packageName + " failed, intent is null");
            return false;
        }
        intent.setPackage(packageName);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK; without it startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (SecurityException e) {
            GEPLog.e(TAG, "openApp failed, error: " + e);
            return false;
        }
        return true;
    }

    /**
     * Sends a VIEW intent for the deep link, limited by setPackage to the given package so no
     * other app handling the same URI receives it. Returns false on SecurityException or
     * ActivityNotFoundException, such as when that package declares no handler for the URI.
     */
    private boolean openAppByDeeplink(Context context, String packageName, String deeplinkUrl) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(deeplinkUrl));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.setPackage(packageName);
        try {
            context.startActivity(intent);
        } catch (SecurityException | ActivityNotFoundException e) {
            GEPLog.e(TAG, "openAppByDeeplink failed, error: " + e);
            return false;
        }
        return true;
    }

    @JavascriptInterface
    public void cancelDownload(String downloadParams) {
        GEPLog.i(TAG, "cancelDownload");
        DownloadRequestTask downloadRequestTask =
                new DownloadRequestTask(DownloadRequestTask.TaskOperation.CANCEL_DOWNLOAD, downloadParams);
        AgdTaskManager.getInstance().submitTask(downloadRequestTask);
    }

    @JavascriptInterface
    public void download(String json) {
        GEPLog.i(TAG, "download");
        String packageName = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            packageName = jsonObject.optString(KEY_PACKAGE_NAME);
        } catch (JSONException e) {
            AnalyticsPackageSetter.reportDownloadEvent("0402001", 1, -1, "");
            GEPLog.e(TAG, " download: JSONException");
            return;
        }
        Context context = getContext();
        if (context == null) {
            GEPLog.w(TAG, "context is null!");
            return;
        }
        if (PackageInfoCache.isInstalled(context, packageName)) {
            AnalyticsPackageSetter.reportDownloadEvent("0402001", 4, -1, packageName);
            GEPLog.w(TAG, "app has installed!");
            return;
        }

        DownloadRequestTask downloadRequestTask =
                new DownloadRequestTask(DownloadRequestTask.TaskOperation.DOWNLOAD, packageName);
        // promotionParam以packageName为key
        if (paramHashMap.get(packageName) != null) {
            downloadRequestTask.setDownloadParams(paramHashMap.get(packageName).getDownloadParam());
        }
        AgdTaskManager.getInstance().submitTask(downloadRequestTask);
    }

    @JavascriptInterface
    public String getAppStatus(String packageName) {
        int errCode;
        if (TextUtils.isEmpty(packageName)) {
            errCode = 1;
            GEPLog.w(TAG, "getAppStatus error, packageName is empty!");
        } else if (AppContextHolder3.getInstance().getContext() == null) {
            errCode = 2;
            GEPLog.w(TAG, "getAppStatus error, context is null!");
        } else {
            return ServerCache.getInstance().resolve(packageName);
        }
        AnalyticsPackageSetter.reportEvent("0406001", errCode, packageName);
        return EMPTY_JSON;
    }

    @JavascriptInterface
    public String getMediaParam() {
        String mediaParam = MediaParamStore.getInstance().getMediaParam();
        // A null or empty store value is mapped to "" so the JavaScript side always gets a string.
        return TextUtils.isEmpty(mediaParam) ? "" : mediaParam;
    }

    @JavascriptInterface
    public boolean isInstalled(String json) {
        String packageName = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            packageName = jsonObject.optString(KEY_PACKAGE_NAME);
        } catch (JSONException e) {
            AnalyticsPackageSetter.reportEvent("0401001", 1, "");
            GEPLog.e(TAG, "get json object error, JSONException");
        }
        String msg;
        if (TextUtils.isEmpty(packageName)) {
            AnalyticsPackageSetter.reportEvent("0401001", 2, "");
            msg = "package name is empty!";
        } else if (getContext() == null) {
            msg = "context is null!";
        } else {
            return PackageInfoCache.isInstalled(mContextRef.get(), packageName);
        }
        GEPLog.w(TAG, msg);
        return false;
    }

    @JavascriptInterface
    public void launchApp(String json) {
        String packageName = null;
        String deeplinkUrl = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            packageName = jsonObject.optString(KEY_PACKAGE_NAME);
            deeplinkUrl = jsonObject.optString(KEY_DEEP_LINK);
        } catch (JSONException e) {
            AnalyticsPackageSetter.reportEvent("0407001", 1, "");
            GEPLog.e(TAG, "get json object error, JSONException");
        }
        String msg;
        if (TextUtils.isEmpty(packageName)) {
            AnalyticsPackageSetter.reportEvent("0407001", 2, packageName);
            msg = "package name is empty!";
        } else {
            Context context = getContext();
            if (context == null) {
                msg = "context is null!";
            } else {
                int launchAppResult = 0;
                boolean result;
                if (!TextUtils.isEmpty(deeplinkUrl)) {
                    result = openAppByDeeplink(context, packageName, deeplinkUrl);
                } else {
                    result = openApp(context, packageName);
                }
                if (!result) {
                    launchAppResult = 3;
                }
                AnalyticsPackageSetter.reportEvent("0407001", launchAppResult, packageName);
                return;
            }
        }
        GEPLog.w(TAG, msg);
    }

    @JavascriptInterface
    public void pauseDownload(String downloadParams) {
        GEPLog.i(TAG, "pauseDownload");
        DownloadRequestTask downloadRequestTask =
                new DownloadRequestTask(DownloadRequestTask.TaskOperation.PAUSE_DOWNLOAD, downloadParams);
        AgdTaskManager.getInstance().submitTask(downloadRequestTask);
    }

    @JavascriptInterface
    public void resumeDownload(String downloadParams) {
        GEPLog.i(TAG, "resumeDownload");
        DownloadRequestTask downloadRequestTask =
                new DownloadRequestTask(DownloadRequestTask.TaskOperation.RESUME_DOWNLOAD, downloadParams);
        AgdTaskManager.getInstance().submitTask(downloadRequestTask);
    }

    /**
     * Each call replaces the previous reference.
     */
    public void setContext(Context context) {
        mContextRef = new WeakReference<>(context);
    }

    /**
     * A null map is ignored and existing entries are kept. A key seen again overwrites its entry.
     * A value that is not valid JSON still stores a PromotionParam, and its getDownloadParam
     * returns null.
     */
    public void setParamHashMap(Map<String, String> promotionParamMap) {
        if (promotionParamMap == null) {
            GEPLog.w(TAG, "promotionParam is null.");
            return;
        }
        for (Map.Entry<String, String> entry : promotionParamMap.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            PromotionParam promotionParam = new PromotionParam(value);
            paramHashMap.put(key, promotionParam);
        }
    }
}
