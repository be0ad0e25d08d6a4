/*
 * Starts a share for a script call and later turns the share screen's result into a script
 * callback. share runs its checks in a fixed order, then jumpToShareActivity copies the script
 * parameters into extras on the subclass's Intent, and callShareActivity launches it for result
 * under a per-platform request code. handlerCallback then reads the return code from the returned
 * Intent and answers the callback with success, cancel or fail. Subclasses supply the app id, the
 * activity to open and the package whose presence isInstall probes.
 */
package com.huawei.quickgame.quickmodule.api.service.share.handler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.commons.bi.IBiNormAdapter;
import com.huawei.fastapp.api.service.share.handler.IShareHandlerHelper;
import com.huawei.fastapp.core.AppInfo2;
import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.QASDKManager;
import com.huawei.quickapp.framework.bridge.JSCallback;
import com.huawei.quickapp.framework.common.Result;
import com.huawei.quickgame.quickmodule.utils.GameBiReportUtil;
import com.huawei.fastapp.api.utils.FileUtil;

import java.io.FileNotFoundException;

public abstract class BaseShareHandlerHelper implements IShareHandlerHelper {
    private static final String TAG = "BaseShareHandlerHelper";

    /**
     * Failure code sent to the script when isInstall reports the target missing; the other
     * failures in share use 200 or 202.
     */
    private static final int INSTALLED_ERROR = -1001;

    protected abstract String getAppID(JSONObject params, String packageName);

    protected abstract Intent getShareIntent(Context context);

    protected abstract String getSharePackName();

    /**
     * Any exception from the package lookup, such as the package not being found, counts as not
     * installed; a null context also gives false.
     */
    @Override
    public boolean isInstall(Context context) {
        if (context == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(getSharePackName(), PackageManager.GET_CONFIGURATIONS);
            return true;
        } catch (Exception e) {
            FastLogUtils.eF(TAG, "wx is not install in this phone " + e);
            return false;
        }
    }

    /**
     * Platform names are matched ignoring case, so "weixin" starts with request code 14. A name
     * outside the three known ones is only logged: no activity starts and nothing is reported. The
     * share report is sent only after startActivityForResult returns. platform must be non-null
     * because equalsIgnoreCase is called on it.
     */
    private void callShareActivity(Activity activity, Intent intent, String platform) {
        // request code of the share activity for each platform
        int requestCode;
        String type;
        if (platform.equalsIgnoreCase(ShareConstant.WEIXIN)) {
            requestCode = 14;
            type = ShareConstant.WEIXIN;
        } else if (platform.equalsIgnoreCase(ShareConstant.WEIXIN_CIRCLE)) {
            requestCode = 19;
            type = ShareConstant.WEIXIN_CIRCLE;
        } else if (platform.equalsIgnoreCase(ShareConstant.SYSTEM)) {
            requestCode = 18;
            type = ShareConstant.SYSTEM;
        } else {
            FastLogUtils.eF(TAG, "call Unexpected Share Activity");
            return;
        }
        activity.startActivityForResult(intent, requestCode);
        GameBiReportUtil.reportGameShare(activity, type);
    }

    /**
     * The warning is logged even when there is no callback to answer.
     */
    private void failCallback(JSCallback jsCallback, @NonNull String msg, int msgCode) {
        FastLogUtils.w(TAG, msg + ":" + msgCode);
        if (jsCallback == null) {
            return;
        }
        jsCallback.invoke(Result.builder().fail(msg, msgCode));
    }

    /**
     * Only paths that FileUtil.isLocal accepts are rewritten through the instance; any other path
     * is returned unchanged. If the rewrite gives an empty string, a share report is sent when a
     * reporter exists and FileNotFoundException is thrown, which share answers with code 202.
     */
    private String getTransFormedPath(FastSDKInstance instance, String imagePath, String packageName)
        throws FileNotFoundException {
        boolean isRpk = FileUtil.isLocal(imagePath);
        if (isRpk) {
            imagePath = FileUtil.transformFastPath(instance, imagePath);
            if (TextUtils.isEmpty(imagePath)) {
                IBiNormAdapter biReporter = QASDKManager.getInstance().getmBiNormAdapter();
                if (biReporter != null) {
                    biReporter.reportShare(instance.getContext(), packageName, "", TAG,
                        "report share", "imagePath parameter is error!");
                }
                throw new FileNotFoundException("imagePath parameter is error!");
            }
        }
        return imagePath;
    }

    /**
     * The image path is resolved before shareType is checked, so a bad path gives
     * FileNotFoundException even when shareType is also missing. With a context that is not an
     * Activity it only logs and returns normally, so share still returns true and the callback is
     * not answered.
     */
    private void jumpToShareActivity(JSONObject params, final JSCallback jsCallback, FastSDKInstance instance,
        String platform, String packageName, String appId) throws FileNotFoundException {
        Context context = instance.getContext();
        if (context instanceof Activity) {
            String baseImagePath = params.getString(ShareConstant.JS_IMAGE_PATH);
            // Stays null when no imagePath is given, and the null is still put as an extra.
            String imgPath = null;
            if (!TextUtils.isEmpty(baseImagePath)) {
                imgPath = getTransFormedPath(instance, baseImagePath, packageName);
            }
            String callbackId = null;
            String instanceId = null;
            // Without a callback both ids go into the Intent as null.
            if (jsCallback != null) {
                instanceId = jsCallback.getInstanceId();
                callbackId = jsCallback.getCallbackId();
            }
            // shareType is required: getInteger yields null when it is absent, which is treated
            // as a JSONException. A value that is not a number throws JSONException, which is
            // answered with 202.
            Integer shareType = params.getInteger(ShareConstant.JS_SHARE_TYPE);
            if (shareType == null) {
                throw new JSONException("shareType is required");
            }
            int type = shareType;
            String title = params.getString(ShareConstant.JS_TITLE);
            String summary = params.getString(ShareConstant.JS_SUMMARY);
            String targetUrl = params.getString(ShareConstant.JS_TARGET_URL);
            String mediaUrl = params.getString(ShareConstant.JS_MEDIA_URL);
            // Despite its name this is the subclass's share Intent; every script value and id
            // travels to the share activity as an extra under the ShareConstant names.
            Intent installedError = getShareIntent(context);
            installedError.putExtra(ShareConstant.NAME_TITLE, title);
            installedError.putExtra(ShareConstant.NAME_SUMMARY, summary);
            installedError.putExtra(ShareConstant.NAME_TARGET_URL, targetUrl);
            installedError.putExtra(ShareConstant.NAME_MEDIA_URL, mediaUrl);
            installedError.putExtra(ShareConstant.NAME_APP_ID, appId);
            installedError.putExtra(ShareConstant.NAME_INSTANCE_ID, instanceId);
            installedError.putExtra(ShareConstant.NAME_CALLBACK_ID, callbackId);
            installedError.putExtra(ShareConstant.NAME_SHARE_TYPE, type);
            installedError.putExtra(ShareConstant.NAME_PLATFORM, platform);
            installedError.putExtra(ShareConstant.NAME_IMAGE_BASE_PATH, baseImagePath);
            installedError.putExtra(ShareConstant.NAME_IMAGE_TRANSFORM_PATH, imgPath);
            installedError.putExtra(ShareConstant.NAME_FAST_APP_PACKAGE_NAME, packageName);
            installedError.putExtra("__is_req__", true);
            callShareActivity((Activity) context, installedError, platform);
        } else {
            FastLogUtils.iF(TAG, "context can not cast to activity");
        }
    }

    /**
     * Each failed check answers the callback and returns false, in this order: empty package name
     * (200), missing "service.share" config when bizType is "fastapp" (200), empty app id (200),
     * target not installed (-1001). For any other bizType a null featureParams is passed on to
     * getAppID. JSON and image path errors both map to 202. True means the checks passed, not that
     * an activity started.
     */
    @Override
    public boolean share(JSONObject params, final JSCallback jsCallback, FastSDKInstance instance, String platform) {
        try {
            AppInfo2 appInfo = instance.getPlatformConfig();
            String packageName = appInfo.getPackageName();
            if (TextUtils.isEmpty(packageName)) {
                failCallback(jsCallback, " packageName or certificate is null ", 200);
                return false;
            }
            String bizType = instance.getBizType();
            JSONObject featureParams = appInfo.getPageConfig("service.share");
            if (!TextUtils.isEmpty(bizType) && bizType.equals("fastapp") && featureParams == null) {
                failCallback(jsCallback, "null featureParams of service.share", 200);
                return false;
            }

            String appId = getAppID(featureParams, instance.getContext().getPackageName());
            if (TextUtils.isEmpty(appId)) {
                failCallback(jsCallback, "appId is null or this devices is not support for share", 200);
                return false;
            }
            if (!isInstall(instance.getContext())) {
                failCallback(jsCallback, "THE_SHARE_APP_NOT_INSTALLED", INSTALLED_ERROR);
                return false;
            }
            jumpToShareActivity(params, jsCallback, instance, platform, packageName, appId);
        } catch (JSONException e) {
            FastLogUtils.i(TAG, " json analysis is going exception " + e);
            failCallback(jsCallback, " json analysis is going exception ", 202);
            return false;
        } catch (FileNotFoundException e) {
            failCallback(jsCallback, "imagePath parameter is error!", 202);
            return false;
        }
        return true;
    }

    @Override
    public void handlerCallback(int requestCode, int resultCode, Intent data, JSCallback jsCallback) {
        if (data == null) {
            return;
        }
        int resultCodeStatus = data.getIntExtra(ShareConstant.NAME_RET_CODE, ShareConstant.RET_INVALID);
        if (jsCallback == null) {
            FastLogUtils.iF(TAG, "jsCallback is null");
            return;
        }
        if (resultCodeStatus == ShareConstant.RET_SUCCESS) {
            jsCallback.invoke(Result.builder().success(""));
        } else if (resultCodeStatus == ShareConstant.RET_CANCEL) {
            jsCallback.invoke(Result.builder().cancel(""));
        } else if (resultCodeStatus == ShareConstant.RET_FAIL) {
            int msgCode = data.getIntExtra(ShareConstant.NAME_ERR_CODE, ShareConstant.RET_SUCCESS);
            String msg = data.getStringExtra(ShareConstant.NAME_ERR_STR);
            failCallback(jsCallback, msg, msgCode);
        }
    }
}
