/*
 * Resolves a virtual game package name to its real package name by requesting the remote operation
 * named in getMethod and parsing the JSON reply in parseResponseBody. The checks in
 * parseResponseBody end in either onSuccess with a non-empty packageName or onFail with first code
 * -1. The second onFail code tells where parsing stopped: -1 for no response, -2 for an empty or
 * unparsable body, -3 for a missing data object, -4 for an empty packageName and -5 for a failed
 * body read. A non-zero rtnCode is passed through as the second code instead.
 */
package com.huawei.quickgame.internal.transfer;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.hms.network.httpclient.Response;
import com.huawei.hms.network.httpclient.ResponseBody;
import com.huawei.quickgame.ges.AbstractGesHttpRequest;

import java.io.IOException;

/**
 * 获取虚拟包名对应的真实包名
 */
public class GESQueryGamePackageRequest extends AbstractGesHttpRequest<String> {
    private static final String TAG = "GESQueryGamePackageRequest";

    /**
     * 构造函数
     *
     * @param context context
     */
    public GESQueryGamePackageRequest(Context context) {
        super(context);
    }

    @Override
    protected String getMethod() {
        return "client.qgs.queryGameByVirtualPackage";
    }

    @Override
    protected void parseResponseBody(Response<ResponseBody> response) {
        if (response == null) {
            FastLogUtils.eF(TAG, "response null");
            onFail(-1, -1, "responseNull");
            return;
        }
        try {
            String responseBodyString = string(response.getBody());
            FastLogUtils.i(TAG, "game queryGameByVirtualPackage response body = " + responseBodyString);
            // JSON.parseObject returns null for an empty body, so an empty body and malformed JSON
            // (caught below) both end with sub-code -2.
            JSONObject responseBody = JSON.parseObject(responseBodyString);
            if (responseBody == null) {
                onFail(-1, -2, "responseBody is null");
                return;
            }
            // getIntValue yields 0 when rtnCode is absent, so a reply without rtnCode is treated
            // as success and goes on to the data checks.
            int rtnCode = responseBody.getIntValue("rtnCode");
            if (rtnCode != 0) {
                String errMsg = responseBody.getString("errMsg");
                // A server error with no message still reports a non-empty reason, while the
                // second code carries the server's own rtnCode, for example 1001 rather than a
                // local negative code.
                if (TextUtils.isEmpty(errMsg)) {
                    errMsg = "responseRtnCodeError";
                }
                onFail(-1, rtnCode, errMsg);
                return;
            }
            JSONObject data = responseBody.getJSONObject("data");
            if (data == null) {
                onFail(-1, -3, "data in response is null");
                return;
            }

            // A missing, null or "" packageName fails with -4, so onSuccess never receives an
            // empty name.
            String packageName = data.getString("packageName");
            if (TextUtils.isEmpty(packageName)) {
                onFail(-1, -4, "packageName in response is null");
                return;
            }
            onSuccess(packageName);
        } catch (IOException exception) {
            onFail(-1, -5, "IOException");
            FastLogUtils.e(TAG, "parseResponseBody meet IOException: " + exception.getMessage());
        } catch (JSONException exception) {
            onFail(-1, -2, "responseBody is invalid");
            FastLogUtils.e(TAG, "parseResponseBody meet JSONException: " + exception.getMessage());
        }
    }
}
