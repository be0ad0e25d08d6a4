/*
 * Runnable that asks the server for the "rpk.open" answer with the given parameters, hands the
 * body to OpenRpkBiParser, and reports a statistics record through the request. run builds the
 * request, fetches synchronously and passes the string to handleResponse together with the start
 * time, so the report covers the whole call.
 */
package com.huawei.fastapp.app.checkrpkupdate;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.fastapp.utils.FastLogUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckRpkUpdateTask implements Runnable {
    private static final String TAG = "CheckRpkUpdateTask";
    private Map<String, String> params;
    private Context context;
    private OpenRpkBiParser.ResponseCallback callback;

    public CheckRpkUpdateTask(Context context, Map<String, String> params, OpenRpkBiParser.ResponseCallback callback) {
        this.context = context;
        this.params = params;
        this.callback = callback;
    }

    public void handleResponse(String response, CheckRpkUpdateRequest request, long startTime) {
        FastLogUtils.d(TAG, "response:" + response);
        if (!TextUtils.isEmpty(response)) {
            try {
                OpenRpkBiParser.parseResponse(response, callback);
                // optInt gives 0 when rtnCode is absent, so such a body is reported as "success";
                // a body of {"rtnCode":3} is reported as "request fail rtncode 3". Any non-empty
                // body is reported with HTTP code 200.
                int rtnCode = new JSONObject(response).optInt("rtnCode");
                request.reportStatistics(200, rtnCode,
                        rtnCode == 0 ? "success" : "request fail rtncode " + rtnCode, startTime);

            } catch (JSONException e) {
                FastLogUtils.e(TAG, "parse json failed.");
                request.reportStatistics(200, -1, "parse json failed", startTime);
            }
        } else {
            // Only this empty-response branch calls the callback directly, passing -1.
            if (null != callback) {
                callback.onResult(-1);
            }
            request.reportStatistics(-1,
                    -1, "response is null ",
                    startTime);
        }
    }

    @Override
    public synchronized void run() {
        long startTime = System.currentTimeMillis();
        CheckRpkUpdateRequest checkRpkUpdateRequest = new CheckRpkUpdateRequest(context);
        checkRpkUpdateRequest.setPath("rpk.open");
        String response = checkRpkUpdateRequest.execute3(params);
        handleResponse(response, checkRpkUpdateRequest, startTime);
    }
}
