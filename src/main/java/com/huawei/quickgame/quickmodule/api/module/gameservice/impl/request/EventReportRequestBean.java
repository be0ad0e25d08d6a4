/*
 * Reports one named event with its parameter string to the gateway method
 * client.hms.gs.eventReport. The constructor stores the event name and parameters. request() puts
 * them into a map with the method name and a fresh request id, hands the map and the caller's
 * client info to JGWRequest.createRequestData, logs the map and sends it asynchronously.
 * parseResponseBody later turns the reply into an EventReportResponseBean or a failure for the
 * callback.
 */
package com.huawei.quickgame.quickmodule.api.module.gameservice.impl.request;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.hms.network.httpclient.Response;
import com.huawei.hms.network.httpclient.ResponseBody;
import com.huawei.quickgame.quickmodule.api.module.gameservice.entity.CpClientInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 事件上报请求体
 *
 */
public class EventReportRequestBean extends AbstractJGWHttpRequest<EventReportResponseBean> {
    private static final String TAG = "EventReportRequestBean";
    private static final String METHOD = "client.hms.gs.eventReport";

    /**
     * Event names a caller can pass as eventStr.
     */
    public static final String EVENT_JOS_LOGIN = "LOGIN";
    public static final String EVENT_JOS_SIGNOUT = "SIGNOUT";

    private String eventStr;
    private String eventParams;

    public EventReportRequestBean(@NonNull String eventStr, String eventParams) {
        super(ApplicationWrapper.getInstance().getContext());
        this.eventStr = eventStr;
        this.eventParams = eventParams;
    }

    @Override
    protected String getMethod() {
        return METHOD;
    }

    @Override
    protected void parseResponseBody(Response<ResponseBody> response) {
        // A missing response fails with -1 for both codes, since there is no HTTP code to read.
        if (response == null) {
            FastLogUtils.iF(TAG, TAG + " response null");
            onFail(-1, -1, "responseNull");
            return;
        }
        try {
            String responseResult = string(response.getBody());
            FastLogUtils.iF(TAG, TAG + " response: " + responseResult);
            EventReportResponseBean entityBean = JSON.parseObject(responseResult, EventReportResponseBean.class);
            // A body that parses to null fails with the HTTP code and -2, so callers can tell it
            // apart from the -1 used when reading or parsing throws.
            if (entityBean == null) {
                FastLogUtils.iF(TAG, TAG + " parse response to Object is null.");
                onFail(response.getCode(), -2, TAG +  " parse response to Object is null.");
                return;
            }
            onSuccess(entityBean);
        } catch (Exception e) {
            FastLogUtils.eF(TAG, TAG + " parse response exception:" + e);
            onFail(response.getCode(), -1, TAG + e.getMessage());
        }
    }

    public void request(CpClientInfo cpClientInfo, RequestCallback<EventReportResponseBean> mCallBack) {
        Map<String, String> infoMap = new HashMap<>();
        infoMap.put("method", METHOD);
        infoMap.put("eventStr", eventStr);
        infoMap.put("eventParams", eventParams);
        // A random UUID without its hyphens, so each call sends a new 32-character hex id.
        infoMap.put("requestId", UUID.randomUUID().toString().replaceAll("-", ""));
        JGWRequest.createRequestData(cpClientInfo, infoMap);
        FastLogUtils.iF(TAG, TAG + " params:" + JSON.toJSONString(infoMap));
        async(infoMap, mCallBack);
    }
}
