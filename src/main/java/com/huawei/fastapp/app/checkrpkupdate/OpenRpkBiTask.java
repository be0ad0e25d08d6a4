/*
 * Runnable that sends params to the "rpk.open" path through CheckRpkUpdateRequest.execute3 and
 * hands the reply to handleResponse. handleResponse delegates the callback decision to
 * OpenRpkBiParser and reports statistics on the same request object: the status, the rtnCode, a
 * message and the start time. run is synchronized on the task, so running one instance from two
 * threads executes one request at a time.
 */
package com.huawei.fastapp.app.checkrpkupdate;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.fastapp.utils.FastLogUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 开放BI接口的请求任务对象
 *
 */
public class OpenRpkBiTask implements Runnable {
    private static final String TAG = "CheckRpkUpdateTask";
    private Context context;
    /**
     * 请求参数
     */
    private Map<String, String> params;
    /**
     * 请求结果回调接口
     */
    private OpenRpkBiParser.ResponseCallback responseCallback;

    /**
     * 构造请求任务
     *
     * @param context Context
     * @param params 请求参数
     * @param callback 请求结果回调接口，不关心结果时，使用null
     */
    public OpenRpkBiTask(Context context, Map<String, String> params, OpenRpkBiParser.ResponseCallback callback) {
        this.context = context;
        this.params = params;
        this.responseCallback = callback;
    }

    /**
     * 处理请求响应
     *
     * @param resultData 响应的数据
     * @param checkRpkUpdateRequest 请求对象
     * @param startTime 开始时间
     */
    public void handleResponse(String resultData, CheckRpkUpdateRequest checkRpkUpdateRequest, long startTime) {
        FastLogUtils.d(TAG, "response:" + resultData);
        if (!TextUtils.isEmpty(resultData)) {
            try {
                OpenRpkBiParser.parseResponse(resultData, responseCallback);
                // The reply is parsed a second time here to get rtnCode for statistics; as in the
                // parser, a missing rtnCode reads as 0 and is reported as success.
                JSONObject info = new JSONObject(resultData);
                int rtnCode = info.optInt("rtnCode");
                if (rtnCode == 0) {
                    // Any non-empty reply is reported with status 200, whatever rtnCode it holds.
                    checkRpkUpdateRequest.reportStatistics(200, rtnCode, "success",
                            startTime);
                } else {
                    checkRpkUpdateRequest.reportStatistics(200, rtnCode,
                            "request fail rtncode " + rtnCode, startTime);
                }
            } catch (JSONException ex) {
                // The JSONException can come from the parser, in which case the callback has not
                // been invoked; statistics still record -1.
                FastLogUtils.e(TAG, "parse json failed.");
                checkRpkUpdateRequest.reportStatistics(200, -1, "parse json failed",
                        startTime);
            }

        } else {
            // For an empty reply the callback receives -1 here directly, and statistics record -1
            // as both status and code.
            if (responseCallback != null) {
                responseCallback.onResult(-1);
            }
            checkRpkUpdateRequest.reportStatistics(-1, -1, "response is null ", startTime);
        }

    }

    @Override
    public synchronized void run() {
        // The start time is taken before the request object is built, so the reported duration
        // includes building it.
        long startTime = System.currentTimeMillis();
        CheckRpkUpdateRequest request = new CheckRpkUpdateRequest(context);
        request.setPath("rpk.open");
        String response = request.execute3(params);
        handleResponse(response, request, startTime);
    }
}
