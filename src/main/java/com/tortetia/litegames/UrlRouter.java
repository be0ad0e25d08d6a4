/*
 * Helpers that route navigation targets through the quick app bridge. addRpkJumpFlag marks a JSON
 * parameter string with isInRpkJump and returns the input unchanged when it is empty or cannot be
 * parsed. routeHref sends http and https links to the webview module's loadUrl. Any other href is
 * converted into router parameters via PathParser2, reported with a web deeplink tag, and pushed
 * through the router module.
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

public class UrlRouter {
    public static String addRpkJumpFlag(String params) {
        if (!TextUtils.isEmpty(params)) {
            try {
                JSONObject jsonObject = JSON.parseObject(params);
                jsonObject.put("isInRpkJump", Boolean.TRUE);
                params = JSON.toJSONString(jsonObject);
            } catch (JSONException e) {
                // After a parse failure the original string is returned as is.
                FastLogUtils.e("RouterModule: parse push param error");
            }
        }
        return params;
    }

    public static void routeHref(String foreground, String href) {
        if (!TextUtils.isEmpty(href)) {
            if (href.startsWith("http://") || href.startsWith("https://")) {
                JSONObject data = new JSONObject();
                data.put("url", href);
                JSONArray args = new JSONArray();
                args.add(data);
                QASDKManager.getInstance().getQABridgeManager()
                        .callModuleMethod(foreground, "system.webview", "loadUrl", args);
            } else {
                String params = PathParser2.pathToJson(href);
                JSONArray array = new JSONArray();
                // The router receives the parameter string as its single argument, whereas loadUrl
                // receives an object with a url field.
                array.add(params);
                IBiNormAdapter biNormAdapter = QASDKManager.getInstance().getmBiNormAdapter();
                // Without an adapter the tag is not reported, but the push still happens.
                if (biNormAdapter != null) {
                    biNormAdapter.reportTag("webDeeplink");
                }
                QASDKManager.getInstance().getQABridgeManager()
                        .callModuleMethod(foreground, "system.router", "push", array);
            }
        }
    }
}
