/*
 * Opens another quick app from a game. It checks the JSON parameter, builds an explicit Intent to
 * GameNavigatorActivity in the host package, and starts it. Every outcome is reported through
 * onNavigateToQuickAppComplete: param errors as fail with code -1, a missing target activity as
 * fail with -3, and a started activity as success with null args. onSuccess and onFail are public,
 * so they can also be called from outside navigate.
 */
package com.huawei.quickgame.module;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickgame.quickmodule.api.GameJsCallback;
import com.huawei.quickgame.quickmodule.api.JNI;

/**
 * 用于游戏跳转到其他快应用接口
 *
 */
public class HwGameNavigator {
    private static final String TAG = "HwGameNavigator";

    public HwGameNavigator() {
    }

    /**
     * Uses code -3, which lets native tell a failed launch apart from the -1 used for bad
     * parameters.
     */
    public void onFail() {
        FastLogUtils.i(TAG, "navigate to quickapp fail.");
        JNI.getProxy().onNavigateToQuickAppComplete(GameJsCallback.fail("navigate failed.", -3));
    }

    public void onSuccess() {
        FastLogUtils.i(TAG, "navigate to quickapp success.");
        JNI.getProxy().onNavigateToQuickAppComplete(GameJsCallback.result("success", null));
    }

    public void navigate(Activity activity, String currPkg, String param) {
        FastLogUtils.i(TAG, "navigate to quickapp begin.");
        String errorMsg = null;
        // Each check below either sets errorMsg and falls through to paramFail, or, on the one
        // valid path, returns before reaching it.
        if (activity == null || TextUtils.isEmpty(param)) {
            errorMsg = "param is null.";
        } else {
            Object object;
            try {
                // A parse error is treated the same as valid JSON that is not an object, such as
                // an array, so both give "param is not json object.".
                object = JSON.parse(param);
            } catch (JSONException e) {
                object = null;
            }
            if (!(object instanceof JSONObject)) {
                errorMsg = "param is not json object.";
            } else {
                JSONObject paramObj = (JSONObject) object;
                String packageName = paramObj.getString("packageName");
                if (TextUtils.isEmpty(packageName)) {
                    errorMsg = "packageName is null.";
                } else {
                    // 不能跳转到本快应用
                    if (packageName.equals(currPkg)) {
                        // Comparing with currPkg, the caller's own package, stops the game from
                        // opening itself.
                        errorMsg = "unable to navigate same app.";
                    } else {
                        String path = paramObj.getString("path");
                        JSONObject extra = null;
                        try {
                            // extraData is optional. A JSONException while reading it is logged at
                            // debug level and the Intent is sent without extras.
                            extra = paramObj.getJSONObject("extraData");
                        } catch (JSONException e) {
                            FastLogUtils.d(TAG, "extra data not exist.");
                        }
                        Intent navigator = new Intent();
                        // The Intent names a fixed activity class inside the current app's
                        // package, so it starts the router activity and not the target quick app
                        // directly.
                        navigator.setClassName(activity.getPackageName(), "com.huawei.fastapp.quickgame.router.GameNavigatorActivity");
                        navigator.putExtra("target_pkg_name", packageName);
                        if (!TextUtils.isEmpty(path)) {
                            navigator.putExtra("target_path", path);
                        }
                        if (extra != null) {
                            navigator.putExtra("targe_extra", extra.toString());
                        }
                        navigator.putExtra("target_src", currPkg);
                        try {
                            activity.startActivity(navigator);
                            // Success is reported once startActivity returns without throwing, not
                            // after the target app has actually opened.
                            onSuccess();
                        } catch (ActivityNotFoundException e) {
                            FastLogUtils.w(TAG, "target activity not found.");
                            onFail();
                        }
                        return;
                    }
                }
            }
        }
        // Reached only by the validation branches, so errorMsg is always set here.
        paramFail(errorMsg);
    }

    private void paramFail(String errorMsg) {
        FastLogUtils.w(TAG, "param error:" + errorMsg);
        JNI.getProxy().onNavigateToQuickAppComplete(GameJsCallback.fail("param error:" + errorMsg, -1));
    }
}
