/*
 * Routes a deep link from a quick app instance through the bridge manager: http and https URLs go
 * to system.webview loadUrl as a one-element array holding {"url": url}, while any other URI is
 * turned into JSON by PathParserUtil and sent to system.router push, with a webDeeplink tag
 * reported first when a BI adapter exists. addRpkJumpFlag marks a JSON params string with
 * isInRpkJump set to true.
 */
package com.tortetia.litegames;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.commons.bi.IBiNormAdapter;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.QASDKManager;

public class DeeplinkRouter {

    public static String addRpkJumpFlag(String params) {
        String updatedParams = params;

        // Null or empty params, and params that fail to parse as JSON, come back unchanged.
        if (!TextUtils.isEmpty(params)) {
            try {
                JSONObject jsonPush = JSON.parseObject(params);
                jsonPush.put("isInRpkJump", true);
                updatedParams = JSON.toJSONString(jsonPush);
            } catch (JSONException exc) {
                FastLogUtils.e("RouterModule: parse push param error");
            }
        }

        return updatedParams;
    }

    public static void openDeeplink(String instanceId, String url) {
        if (!TextUtils.isEmpty(url)) {
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                String routeJson = PathParserUtil.parseUriToJson(url);
                JSONArray deeplinkParams = new JSONArray();
                deeplinkParams.add(routeJson);
                IBiNormAdapter biNormAdapter = QASDKManager.getInstance().getmBiNormAdapter();
                if (biNormAdapter != null) {
                    biNormAdapter.reportTag("webDeeplink");
                }
                QASDKManager.getInstance().getQABridgeManager().callModuleMethod(instanceId, "system.router", "push", deeplinkParams);
                // Returning here keeps a non-web link from also reaching system.webview.
                return;
            }
            JSONObject deeplinkObject = new JSONObject();
            deeplinkObject.put("url", url);
            JSONArray deeplinkParams = new JSONArray();
            deeplinkParams.add(deeplinkObject);
            QASDKManager.getInstance().getQABridgeManager().callModuleMethod(instanceId, "system.webview", "loadUrl", deeplinkParams);
        }
    }
}
