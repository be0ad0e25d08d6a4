package com.huawei.fastapp.api.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.commons.bi.IBiNormAdapter;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.QASDKManager;

public class RouterUtils {
    /**
     * Open a specified URL in a specific page.
     *
     * @param instanceId instanceId
     * @param href       The format is /path1/path2?key1=value1&key2=value2
     */
    public static void loadHref(String instanceId, String href) {
        if (TextUtils.isEmpty(href)) {
            return;
        }
        if (href.startsWith("http://") || href.startsWith("https://")) {
            // The href address is a web page address.
            JSONObject pushParam = new JSONObject();
            pushParam.put("url", href);
            JSONArray param = new JSONArray();
            param.add(pushParam);
            QASDKManager.getInstance().getQABridgeManager()
                    .callModuleMethod(instanceId, "system.webview", "loadUrl", param);
        } else {
            // Push the parameter to the router to open the corresponding page.
            String pushParamJsonString = PathParserUtil.parseToJsonString(href);
            JSONArray param = new JSONArray();
            // The router gets a single string argument holding the JSON, not a JSON object.
            param.add(pushParamJsonString);
            final IBiNormAdapter biNormAdapter = QASDKManager.getInstance().getmBiNormAdapter();
            // Reporting is optional; navigation proceeds without the adapter.
            if (biNormAdapter != null) {
                biNormAdapter.reportTag("webDeeplink");
            }
            QASDKManager.getInstance().getQABridgeManager()
                    .callModuleMethod(instanceId, "system.router", "push", param);
        }
    }

    /**
     * Mark the pushParam to indicate that the current jump type is RPK interworking.
     *
     * @param pushParamJsonString pushParam
     * @return pushParam
     */
    public static String addIsInRpkJumpFlag(String pushParamJsonString) {
        // Empty input, or input that fails to parse under either fastjson or fastjson2, is
        // returned unchanged.
        if (!TextUtils.isEmpty(pushParamJsonString)) {
            try {
                JSONObject object = JSON.parseObject(pushParamJsonString);
                object.put("isInRpkJump", true);
                pushParamJsonString = JSON.toJSONString(object);
            } catch (JSONException | com.alibaba.fastjson2.JSONException e) {
                FastLogUtils.e("RouterModule: parse push param error");
            }
        }
        return pushParamJsonString;
    }
}
