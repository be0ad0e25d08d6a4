package com.huawei.fastapp.webapp.module;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.alibaba.fastjson.JSONObject;
import com.tortetia.litegames.CommonAdapter;
import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.fastapp.utils.CommonUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.webapp.bridge.WebAppSDkInstance;
import com.huawei.quickapp.framework.annotation.JSMethod;
import com.huawei.quickapp.framework.bridge.JSCallback;
import com.huawei.quickapp.framework.common.Result;
import com.huawei.quickapp.framework.common.QAModule;

public class AppNavigateModule extends QAModule {

    private static final String TAG = "AppNavigateModule";

    /**
     * JSON keys read from the navigateToQuickapp argument; PATH and EXTRA_DATA are optional,
     * PACKAGE_NAME is required.
     */
    private static final String PATH = "path";

    private static final String EXTRA_DATA = "extraData";

    private static final String PACKAGE_NAME = "packageName";

    private String generateUrl(String packageName, String path, JSONObject extraData,
                               String srcPkgName) {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("hap");
        builder.authority("app");
        builder.appendPath(packageName);
        StringBuilder sb = new StringBuilder(builder.build().toString());
        String middleStr = null;
        if (path != null) {
            sb.append("/").append(path);
        }
        // The index is -1 when there is no query yet; 0 cannot occur because the string starts
        // with the scheme, so > 0 means a query exists.
        int splitPointIndex = sb.toString().indexOf("?");
        if (extraData != null && extraData.size() > 0) {
            if (splitPointIndex > 0) {
                sb.append("&");
            } else {
                middleStr = "?";
                sb.append(middleStr);
                // Records the new '?' position so the srcPkgName step joins with '&' instead of
                // adding a second '?'.
                splitPointIndex = sb.length() - 1;
            }
            sb.append("extraData=").append(extraData.toJSONString());
        }
        if (splitPointIndex > 0) {
            sb.append("&");
            sb.append("srcPkgName=").append(srcPkgName);
        } else {
            // Reached only when there was no query and no extraData was added, so middleStr is
            // still null here and '?' is used.
            sb.append(middleStr == null ? "?" : middleStr).append("srcPkgName=").append(srcPkgName);
        }
        return sb.toString();
    }

    /**
     * Finishing the Activity returns the user to the app that launched this one; when the app was
     * started directly, the call fails instead of exiting.
     */
    @JSMethod(promise = false, uiThread = true)
    public void navigateBackQuickapp(JSONObject param, JSCallback callback) {
        WebAppSDkInstance instance = null;
        if (mWXSDKInstance instanceof WebAppSDkInstance) {
            instance = (WebAppSDkInstance) mWXSDKInstance;
        }

        if (instance == null) {
            FastLogUtils.e(TAG, "instance is err!");
            return;
        }

        Context context = instance.getUIContext();
        if (context == null) {
            FastLogUtils.w(TAG, "context is null");
            return;
        }

        if (instance.isFromOtherApp()) {
            CommonUtils.checkedCast(context, Activity.class, false).finish();
            callback.invoke(Result.builder().success());
        } else {
            FastLogUtils.w(TAG, "this app is not opened from other app.");
            callback.invoke(Result.builder().fail("This app is not opened from other app."));
        }
    }

    @JSMethod(promise = false, uiThread = true)
    public void navigateToQuickapp(JSONObject jsonObject, JSCallback callback) {
        String packageName;
        String path;
        JSONObject extraData;

        // A null argument or a missing packageName ends the call without a callback; an absent
        // path or extraData becomes null, which generateUrl leaves out of the URL.
        if (jsonObject != null && jsonObject.containsKey(PACKAGE_NAME)) {
            packageName = jsonObject.getString(PACKAGE_NAME);
            if (jsonObject.containsKey(PATH)) {
                path = jsonObject.getString(PATH);
            } else {
                path = null;
            }
            if (jsonObject.containsKey(EXTRA_DATA)) {
                extraData = jsonObject.getJSONObject(EXTRA_DATA);
            } else {
                extraData = null;
            }
        } else {
            return;
        }

        FastSDKInstance instance = null;
        if (mWXSDKInstance instanceof FastSDKInstance) {
            instance = (FastSDKInstance) mWXSDKInstance;
        }

        if (instance == null) {
            FastLogUtils.e(TAG, "instance is err!");
            return;
        }

        Context context = instance.getUIContext();
        if (context == null) {
            FastLogUtils.w(TAG, "context is null");
            return;
        }

        String srcPkgName = instance.getPackageInfo().getPackageName();
        String url = generateUrl(packageName, path, extraData, srcPkgName);
        CommonAdapter adapter = instance.getPlatformCache();
        // With no platform adapter the navigation is skipped and the callback is not invoked.
        if (adapter != null) {
            try {
                adapter.routerPush(context, srcPkgName, Uri.parse(url));
                callback.invoke(Result.builder().success());
            } catch (Exception e) {
                FastLogUtils.e(TAG, "navigate to app error");
                callback.invoke(Result.builder().fail("navigate to app error"));
            }
        }
    }

    /**
     * Finishes the hosting Activity whether or not another app opened this one; any exception from
     * the cast or finish is reported to JS as a failure.
     */
    @JSMethod(promise = false, uiThread = true)
    public void navigatorExit(JSCallback callback) {
        FastLogUtils.d(TAG, "exit app");
        WebAppSDkInstance instance = null;
        if (mWXSDKInstance instanceof WebAppSDkInstance) {
            instance = (WebAppSDkInstance) mWXSDKInstance;
        }

        if (instance == null) {
            FastLogUtils.e(TAG, "instance is err!");
            return;
        }

        Context context = instance.getUIContext();
        if (context == null) {
            FastLogUtils.w(TAG, "context is null");
            return;
        }

        try {
            CommonUtils.checkedCast(context, Activity.class, false).finish();
            callback.invoke(Result.builder().success());
        } catch (Exception e) {
            FastLogUtils.e(TAG, "Fail to exit app, msg: " + e.getMessage());
            callback.invoke(Result.builder().fail("Fail to exit app."));
        }
    }
}
