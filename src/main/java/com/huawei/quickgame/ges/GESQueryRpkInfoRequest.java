/*
 * Asks the GES service for rpk information about a single package. queryRpkInfo starts from the
 * common request parameters and adds the method and the package name as a one-element JSON array.
 * It adds reqExtra only when needExtra is set, then sends asynchronously with no authorization
 * step. parseResponseBody turns the reply into onSuccess with the raw body or into onFail with a
 * code.
 */
package com.huawei.quickgame.ges;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.hms.network.httpclient.Response;
import com.huawei.hms.network.httpclient.ResponseBody;
import com.huawei.quickapp.ipcapi.AgreementStateManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GESQueryRpkInfoRequest extends AbstractGesHttpRequest<String> {
    private static final String tag = "GESQueryRpkInfoRequest";
    private static final String rpkInfoMethod = "client.gs.rpk.info";
    private static final int notAvailableCode = -5;
    private static final String reqExtraValue = "1";

    public GESQueryRpkInfoRequest(Context context) {
        super(context);
    }

    private static void notifyNotInService(RequestCallback<String> featureListener) {
        featureListener.onFail(notAvailableCode, "service not available on this country.");
    }

    public void queryRpkInfo(String packageName, boolean needExtra, final RequestCallback<String> callback) {
        // The country check applies only when needExtra is false: outside China a plain query gets
        // -5, while an extra-info query is still sent.
        if (!AgreementStateManager.getInstance().isServiceCountryChina() && !needExtra) {
            FastLogUtils.wF(tag, "service not available on this country.");
            if (callback != null) {
                postTask(() -> notifyNotInService(callback));
            }
            return;
        }
        final Map<String, String> params = getCommonRequestParam();
        List<String> packageBundle = new ArrayList<>();
        packageBundle.add(packageName);
        params.put("method", rpkInfoMethod);
        // For "com.a" this sends ["com.a"].
        params.put("packageNames", JSON.toJSONString(packageBundle));
        if (needExtra) {
            // reqExtra is left out entirely when needExtra is false, not set to another value.
            params.put("reqExtra", reqExtraValue);
        }
        async(params, callback);
    }

    @Override
    protected void parseResponseBody(Response<ResponseBody> response) {
        // Codes are -1 for a null response, -2 for a body that parses to null or throws, and -3
        // for a nonzero rtnCode. A missing rtnCode reads as 0 and succeeds.
        if (response == null) {
            FastLogUtils.eF(tag, "response null");
            onFail(-1, -1, "responseNull");
            return;
        }
        try {
            String responseBody = string(response.getBody());
            FastLogUtils.i(tag, "queryRpkInfo response body = " + responseBody);
            JSONObject responseObject = JSON.parseObject(responseBody);
            if (responseObject == null) {
                onFail(-1, -2, "responseBodyNull");
                return;
            }
            int rtnCode = responseObject.getIntValue("rtnCode");
            if (rtnCode == 0) {
                onSuccess(responseBody);
            } else {
                FastLogUtils.eF(tag, "ges tab detail fail rtnCode:" + rtnCode);
                onFail(-1, -3, "responseRtnCodeError");
            }
        } catch (Exception e) {
            FastLogUtils.e(tag, "ges tab detail  meet Exception: " + e.getMessage());
            onFail(-1, -2, "responseBodyParseError");
        }
    }

    @Override
    protected String getMethod() {
        return rpkInfoMethod;
    }
}
