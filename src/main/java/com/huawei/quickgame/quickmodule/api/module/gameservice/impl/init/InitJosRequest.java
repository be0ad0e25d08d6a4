/*
 * Parses the init JSON into InitAppParams, then stores its caller info per appId in JosInitManager
 * and updates the init state there. onRequest is the entry point and runs onContinue directly on
 * the calling thread; appParams is overwritten on each request.
 */
package com.huawei.quickgame.quickmodule.api.module.gameservice.impl.init;

import android.text.TextUtils;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickgame.quickmodule.api.module.gameservice.impl.joint.init.InitAppParams;
import com.huawei.quickgame.quickmodule.api.module.gameservice.impl.joint.init.JosInitManager;
import com.huawei.quickgame.quickmodule.api.module.gameservice.impl.request.JGWRequest;
import com.huawei.quickgame.quickmodule.api.module.gameservice.utils.jsonutil.JsonUtil;

import org.json.JSONObject;

/**
 * init jos request
 */
public class InitJosRequest {
    private static final String TAG = "InitJosRequest";

    private static final String APP_ID = "appId";

    private InitAppParams appParams;

    /**
     * Reads appId apart from the bean parse, so a state can still be stored under it when the
     * parse fails. Malformed JSON or a missing key gives "".
     */
    private String getAppId(String requestData) {
        try {
            JSONObject json = new JSONObject(requestData);
            if (json.has(APP_ID)) {
                return json.optString(APP_ID, "");
            }
        } catch (Exception e) {
            FastLogUtils.iF(TAG, "getAppId error");
        }
        return "";
    }

    protected void onContinue(String appParam) {
        FastLogUtils.iF(TAG, "InitJosRequest onContinue");

        String appId = getAppId(appParam);

        appParams = JsonUtil.fromJson(appParam, InitAppParams.class);
        if (appParams == null) {
            FastLogUtils.wF(TAG, "appParams from json failed");
            // A failed parse stores init state 3 for this appId and skips saving caller info.
            JosInitManager.setInitState(3, appId);
            return;
        }
        FastLogUtils.iF(TAG, "appType:" + appParams.getAppType());

        // Caller info is saved as its own JSON string, or null when absent. JointServiceSp later
        // reads it back to build channel-id keys.
        JosInitManager.saveCallerInfo(appId, appParams.getCallerInfo() == null ? null : appParams.getCallerInfo().toJson());
        // State 1 is set only when an access token already exists; otherwise the stored state is
        // left unchanged.
        if (!TextUtils.isEmpty(JGWRequest.getAccessToken())) {
            JosInitManager.setInitState(1, appId);
        }
    }

    /**
     * Execute the request.
     *
     * @param requestData The JSON request data, str type
     */
    public void onRequest(String requestData) {
        FastLogUtils.iF(TAG, "InitJosRequest onRequest");
        onContinue(requestData);
    }
}
