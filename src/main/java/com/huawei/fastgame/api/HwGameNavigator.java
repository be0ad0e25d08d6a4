/*
 * Opens a quick app from a game by checking a JSON description of the target and starting the
 * host's GameNavigatorActivity with that target in Intent extras. navigate checks its inputs in
 * order and stops at the first problem, which paramFail reports with code -1. A started activity
 * is reported through onSuccess, and a missing activity through onFail with code -3. All three
 * report through JNI.onNavigateToQuickAppComplete.
 */
package com.huawei.fastgame.api;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.cocos.game.JNI;
import com.huawei.fastapp.utils.FastLogUtils;

/**
 * 快游戏跳转快应用功能实现
 *
 */
public class HwGameNavigator {
    private static final String TAG = "HwGameNavigator";

    /**
     * 跳转快应用
     *
     * @param activity,activity用于跳转
     * @param sourcePkgName,  来源包名
     * @param params       跳转目标信息JSON
     */
    public void navigate(Activity activity, String sourcePkgName, String params) {
        FastLogUtils.i(TAG, "navigate to quickapp begin.");
        if (activity == null || TextUtils.isEmpty(params)) {
            paramFail("param is null.");
            return;
        }

        Object parseObj;
        try {
            // JSON.parse also accepts arrays and scalars; for example "[1]" parses to a JSONArray,
            // which the instanceof check below rejects with the same message as unparsable text.
            parseObj = JSON.parse(params);
        } catch (JSONException e) {
            paramFail("param is not json object.");
            return;
        }

        if (!(parseObj instanceof JSONObject)) {
            paramFail("param is not json object.");
            return;
        }

        JSONObject paramJson = (JSONObject) parseObj;
        String targetPkgName = paramJson.getString("packageName");
        if (TextUtils.isEmpty(targetPkgName)) {
            paramFail("packageName is null.");
            return;
        }

        // A target equal to the source package is refused; a null sourcePkgName never matches,
        // because equals is called on the non-empty target.
        if (targetPkgName.equals(sourcePkgName)) {
            paramFail("unable to navigate same app.");
            return;
        }

        String targetPath = paramJson.getString("path");
        JSONObject targetExtraData = null;
        try {
            // extraData is optional: when it is absent the extra is left out of the Intent, and a
            // JSONException here is only logged at debug level.
            targetExtraData = paramJson.getJSONObject("extraData");
        } catch (JSONException e) {
            FastLogUtils.d(TAG, "extra data not exist.");
        }

        Intent intent = new Intent();
        // The activity is named explicitly inside the calling activity's own package, so the
        // Intent resolves only to that class.
        intent.setClassName(activity.getPackageName(), "com.huawei.fastapp.app.processManager.GameNavigatorActivity");
        intent.putExtra("target_pkg_name", targetPkgName);
        if (!TextUtils.isEmpty(targetPath)) {
            intent.putExtra("target_path", targetPath);
        }
        if (targetExtraData != null) {
            // Extra data is passed as JSON text, not as an object.
            intent.putExtra("targe_extra", targetExtraData.toString());
        }
        intent.putExtra("target_src", sourcePkgName);
        try {
            activity.startActivity(intent);
            // Success is reported as soon as startActivity returns, not when the target has
            // opened.
            onSuccess();
        } catch ( ActivityNotFoundException e) {
            FastLogUtils.w(TAG, "target activity not found.");
            onFail();
        }
    }

    private void paramFail(String errInfo) {
        FastLogUtils.w(TAG, "param error:" + errInfo);
        JNI.onNavigateToQuickAppComplete(GameJsCallback.fail("param error:" + errInfo, -1));
    }


    public void onFail() {
        FastLogUtils.i(TAG, "navigate to quickapp fail.");
        JNI.onNavigateToQuickAppComplete(GameJsCallback.fail("navigate failed.", -3));
    }

    public void onSuccess() {
        FastLogUtils.i(TAG, "navigate to quickapp success.");
        JNI.onNavigateToQuickAppComplete(GameJsCallback.result("success", null));
    }
}
