/*
 * Runs the common share flow for the per-platform helpers. share() checks the fast app's package
 * name, its service.share feature entry, the app ID from the subclass and whether the target app
 * is installed, then copies the JS arguments into the Intent from getShareIntent() and starts it
 * for a result with a request code chosen by platform. The result Intent comes back through
 * handlerCallback(), which maps its return code onto the JS callback. Subclasses supply only the
 * target package, the share Intent and the app ID.
 */
package com.huawei.fastapp.api.service.share.handler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.api.utils.FileUtil;
import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.fastapp.core.AppPackageInfo;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.bridge.JSCallback;
import com.huawei.quickapp.framework.common.Result;

import java.io.FileNotFoundException;

/**
 * The share module is abstracted as a base class, and the corresponding modules of each platform are used as the
 * subclasses.
 *
 */
public abstract class BaseShareHandlerHelper implements IShareHandlerHelper {
    private static final String TAG = "BaseShareHandlerHelper";

    /**
     * Error code sent to JS when isInstall() reports the target app missing; the other failures in
     * share() use 200 or 202.
     */
    private static final int INSTALLED_ERROR = -1001;

    /**
     * Called by share() with the service.share feature object, which is null when absent and the
     * app is not of type fastapp, and with the host context's package name; an empty result stops
     * the share with code 200.
     */
    protected abstract String getAppID(JSONObject featureJsonObject, String signature);

    protected abstract Intent getShareIntent(Context context);

    protected abstract String getSharePackName();

    @Override
    public void handlerCallback(int requestCode, int resultCode, Intent data, JSCallback jsCallback) {
        // Without a result Intent there is no return code to read, so the JS callback is not
        // invoked.
        if (data == null) {
            return;
        }
        // A missing extra reads as RET_INVALID, which matches none of the branches below, so the
        // callback is not invoked.
        int retCode = data.getIntExtra(ShareConstant.NAME_RET_CODE, ShareConstant.RET_INVALID);
        if (jsCallback == null) {
            FastLogUtils.i(TAG, "jsCallback is null");
            return;
        }
        if (retCode == ShareConstant.RET_SUCCESS) {
            jsCallback.invoke(Result.builder().success(""));
        } else if (retCode == ShareConstant.RET_CANCEL) {
            jsCallback.invoke(Result.builder().cancel(""));
        } else if (retCode == ShareConstant.RET_FAIL) {
            // Error details are read only on failure; a missing error code defaults to 0.
            int errorCode = data.getIntExtra(ShareConstant.NAME_ERR_CODE, 0);
            String error = data.getStringExtra(ShareConstant.NAME_ERR_STR);
            failCallback(jsCallback, error, errorCode);
        }
    }

    private void failCallback(JSCallback jsCallback, @NonNull String error, int errorCode) {
        FastLogUtils.w(TAG, error + ":" + errorCode);
        if (jsCallback != null) {
            jsCallback.invoke(Result.builder().fail(error, errorCode));
        }
    }

    @Override
    public boolean isInstall(Context context) {
        if (context == null) {
            return false;
        }
        // getPackageInfo throws when the package is not installed, so reaching the return means it
        // is present; any exception counts as not installed.
        try {
            PackageManager packageManager = context.getPackageManager();
            packageManager.getPackageInfo(getSharePackName(), PackageManager.GET_CONFIGURATIONS);
            return true;
        } catch (Exception exceptionInfo) {
            FastLogUtils.e(TAG, "wx is not install in this phone " + exceptionInfo);
        }
        return false;
    }

    /**
     * Picks the request code from the platform name, ignoring case; an unrecognised platform
     * starts nothing and invokes no callback.
     */
    private void callShareActivity(Activity activity, Intent intent, String platform) {
        if (platform.equalsIgnoreCase(ShareConstant.WEIXIN)) {
            activity.startActivityForResult(intent, 14);
        } else if (platform.equalsIgnoreCase(ShareConstant.WEIXIN_CIRCLE)) {
            activity.startActivityForResult(intent, 19);
        } else if (platform.equalsIgnoreCase(ShareConstant.SYSTEM)) {
            activity.startActivityForResult(intent, 18);
        } else {
            FastLogUtils.d(TAG, "Other cases.");
        }
    }

    private void jumpToShareActivity(JSONObject jsonObject, JSCallback jsCallback, FastSDKInstance fastSDKInstance,
        String platform, String signature, String fastAppId) throws FileNotFoundException {
        Context context = fastSDKInstance.getContext();
        // startActivityForResult needs an Activity; with any other context this returns without
        // starting anything or invoking the callback, and share() still returns true.
        if (!(context instanceof Activity)) {
            return;
        }
        String imagePath = jsonObject.getString(ShareConstant.JS_IMAGE_PATH);
        String transFormPath = null;
        // Only a non-empty image path is converted; both the original and the converted path are
        // put into the Intent.
        if (!TextUtils.isEmpty(imagePath)) {
            transFormPath = getTransFormedPath(fastSDKInstance, imagePath);
        }

        String instanceId = null;
        String callbackId = null;
        // Without a callback the instance and callback ID extras are null.
        if (jsCallback != null) {
            instanceId = jsCallback.getInstanceId();
            callbackId = jsCallback.getCallbackId();
        }
        // getIntValue yields 0, the value of SHARE_TYPE_DEFAULT, when shareType is absent; the
        // string fields stay null when absent.
        int shareType = jsonObject.getIntValue(ShareConstant.JS_SHARE_TYPE);
        String title = jsonObject.getString(ShareConstant.JS_TITLE);
        String summary = jsonObject.getString(ShareConstant.JS_SUMMARY);
        String targetUrl = jsonObject.getString(ShareConstant.JS_TARGET_URL);
        String mediaUrl = jsonObject.getString(ShareConstant.JS_MEDIA_URL);
        Intent intent = getShareIntent(context);
        intent.putExtra(ShareConstant.NAME_TITLE, title);
        intent.putExtra(ShareConstant.NAME_SUMMARY, summary);
        intent.putExtra(ShareConstant.NAME_TARGET_URL, targetUrl);
        intent.putExtra(ShareConstant.NAME_MEDIA_URL, mediaUrl);
        intent.putExtra(ShareConstant.NAME_APP_ID, fastAppId);
        intent.putExtra(ShareConstant.NAME_INSTANCE_ID, instanceId);
        intent.putExtra(ShareConstant.NAME_CALLBACK_ID, callbackId);
        intent.putExtra(ShareConstant.NAME_SHARE_TYPE, shareType);
        intent.putExtra(ShareConstant.NAME_PLATFORM, platform);
        intent.putExtra(ShareConstant.NAME_IMAGE_BASE_PATH, imagePath);
        intent.putExtra(ShareConstant.NAME_IMAGE_TRANSFORM_PATH, transFormPath);
        // This extra carries the package name that share() passes in as signature.
        intent.putExtra(ShareConstant.NAME_FAST_APP_PACKAGE_NAME, signature);
        intent.putExtra("__is_req__", true);
        callShareActivity((Activity) context, intent, platform);
    }

    private String getTransFormedPath(FastSDKInstance fastSDKInstance, String path) throws FileNotFoundException {
        String retPath = path;
        if (FileUtil.isLocal(path)) {
            retPath = FileUtil.transformToPath(fastSDKInstance, path);
            // An empty conversion result ends the share: share() catches the exception and reports
            // error 202.
            if (TextUtils.isEmpty(retPath)) {
                throw new FileNotFoundException("imagePath parameter is error!");
            }
        }
        return retPath;
    }

    @Override
    public boolean share(JSONObject jsonObject, JSCallback jsCallback, FastSDKInstance fastSDKInstance,
        String platform) {
        try {
            AppPackageInfo packageInfo = fastSDKInstance.getPackageInfo();
            String signature = packageInfo.getPackageName();
            if (TextUtils.isEmpty(signature)) {
                failCallback(jsCallback, " packageName or certificate is null ", 200);
                return false;
            }

            String appType = fastSDKInstance.getBizType();
            JSONObject featureJsonObject = packageInfo.getFeature("service.share");
            // The service.share feature entry is required only when the biz type is fastapp; other
            // types go on with a possibly null feature object.
            if (!TextUtils.isEmpty(appType) && appType.equals("fastapp")) {
                if (featureJsonObject == null) {
                    failCallback(jsCallback, "null featureParams of service.share", 200);
                    return false;
                }
            }

            // The subclass receives the host context's package name here, not the fast app's
            // package name.
            String appID = getAppID(featureJsonObject, fastSDKInstance.getContext().getPackageName());
            if (TextUtils.isEmpty(appID)) {
                failCallback(jsCallback, "appId is null or this devices is not support for share", 200);
                return false;
            }
            if (!isInstall(fastSDKInstance.getContext())) {
                failCallback(jsCallback, "THE_SHARE_APP_NOT_INSTALLED", INSTALLED_ERROR);
                return false;
            }
            jumpToShareActivity(jsonObject, jsCallback, fastSDKInstance, platform, signature, appID);
        } catch (JSONException jsonExceptionInfo) {
            FastLogUtils.i(TAG, " json analysis is going exception " + jsonExceptionInfo);
            return false;
        } catch (FileNotFoundException fileNotFoundException) {
            failCallback(jsCallback, "imagePath parameter is error!", 202);
            return false;
        }
        return true;
    }
}
