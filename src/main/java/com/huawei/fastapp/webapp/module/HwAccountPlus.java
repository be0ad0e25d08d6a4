/*
 * Provides button-triggered variants of the inherited account calls. Each method parses the
 * script's JSON string and copies the needed fields into a new JSON object under the key names the
 * inherited methods take, so "appId" becomes "appid". It then passes the serialized string and the
 * same callback to authorize, getPhoneNumber or getProfile.
 */
package com.huawei.fastapp.webapp.module;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.api.service.hmsaccount.HwAccount;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.webapp.AppInstance;
import com.huawei.quickapp.framework.annotation.JSMethod;
import com.huawei.quickapp.framework.bridge.JSCallback;
import com.huawei.quickapp.framework.common.Result;

public class HwAccountPlus extends HwAccount {

    private static final String TAG = "HwAccountPlus";
    /**
     * Set from the module's instance in authorizeFromButton and never cleared. If a later call's
     * instance is not an AppInstance, that call keeps the value from an earlier one.
     */
    private AppInstance appInstance;

    @JSMethod
    public void authorizeFromButton(String jsonObject, final JSCallback callback) {
        String functionScope = null;
        String authorizedAppId = null;
        // An empty string still leads to an authorize call, with a null appid and no scope.
        if (!TextUtils.isEmpty(jsonObject)) {
            JSONObject params = JSON.parseObject(jsonObject);
            functionScope = params.getString("scope");
            authorizedAppId = params.getString("appId");
        }
        if (mWXSDKInstance instanceof AppInstance) {
            appInstance = (AppInstance) mWXSDKInstance;
        }
        // Without an AppInstance the call returns here, and the callback is never invoked.
        if (appInstance == null) {
            FastLogUtils.e(TAG, "instance is null!");
            return;
        }
        JSONObject params = new JSONObject();
        params.put("appid", authorizedAppId);
        params.put("type", "token");
        if (!TextUtils.isEmpty(functionScope)) {
            params.put("scope", functionScope);
        }
        // 标识是通过按钮授权
        params.put("state", "fromButton");
        String paramsString = params.toJSONString();
        authorize(paramsString, callback);
    }

    @JSMethod
    public void getPhoneNumberFromButton(String jsonObject, final JSCallback callback) {
        // Empty input fails at once without calling getPhoneNumber. Otherwise "token" and "appId"
        // are forwarded as read, with no presence check.
        if (!TextUtils.isEmpty(jsonObject)) {
            JSONObject params = JSON.parseObject(jsonObject);
            String accessToken = params.getString("token");
            String authorizedAppId = params.getString("appId");
            JSONObject newParam = new JSONObject();
            newParam.put("token", accessToken);
            newParam.put("appid", authorizedAppId);
            getPhoneNumber(newParam.toJSONString(), callback);
        } else {
            callback.invoke(Result.builder().fail("authorize fail, cannot get access token."));
        }
    }

    @JSMethod
    public void getUserInfoFromButton(String jsonObject, final JSCallback callback) {
        // Uses the same conversion as getPhoneNumberFromButton, routed to getProfile.
        if (!TextUtils.isEmpty(jsonObject)) {
            JSONObject params = JSON.parseObject(jsonObject);
            String accessToken = params.getString("token");
            String authorizedAppId = params.getString("appId");
            JSONObject newParam = new JSONObject();
            newParam.put("token", accessToken);
            newParam.put("appid", authorizedAppId);
            getProfile(newParam.toJSONString(), callback);
        } else {
            callback.invoke(Result.builder().fail("authorize fail, cannot get access token."));
        }
    }
}
