/*
 * Builds analytics events for acceleration activity and hands them to HianalyticsHelper. Each
 * public report overload fills a small LinkedHashMap with its own fields and passes it to
 * report(AccelerationObject, Map). That method returns early when reporting is disabled. Otherwise
 * it puts common SDK and network fields first, taking the network fields from the controller's
 * headers, then merges the caller's map and sends the result on the report executor. Every
 * insertion goes through put, so null or empty keys and values never reach an event.
 */
package com.huawei.hms.framework.wlac.util.hianalytics;

import android.text.TextUtils;

import com.huawei.hms.framework.common.ContextHolder;
import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.common.hianalytics.HianalyticsHelper;
import com.huawei.hms.framework.wlac.util.WLACUtil;
import com.huawei.hms.framework.wlac.wrap.AccelerationObject;
import com.huawei.hms.framework.wlac.wrap.FlowProperty;
import com.huawei.hms.framework.wlac.wrap.RequestInfo;
import com.huawei.hms.framework.wlac.wrap.ResponseInfo;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * haAnalysis report
 */
public class HaHelper {

    private static final String TAG = "ReportUtil";

    private static <T> String generateContent(List<T> flowProperties) {
        if (flowProperties == null || flowProperties.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (T t : flowProperties) {
            if (t instanceof FlowProperty) {
                FlowProperty property = (FlowProperty) t;
                sb.append(property.getDestIp());
                if (!WLACUtil.checkNull(property.getDomainName())) {
                    sb.append(":").append(property.getDomainName());
                }
            } else if (t instanceof String) {
                sb.append(t);
            } else {
                continue;
            }
            sb.append(",");
        }
        // Every appended item ends with a comma, so cutting the last character removes only the
        // trailing separator.
        return sb.toString().substring(0, sb.length() - 1);
    }

    /**
     * Ignores a null map and null or empty keys or values, so callers can pass optional fields
     * without checking them; a repeated key overwrites the earlier value.
     */
    private static void put(Map<String, String> reportData, String key, String value) {
        if (reportData != null && !TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            reportData.put(key, value);
        }
    }

    /**
     * report acceleration success event
     *
     * @param accelerationObject accelerate info
     */
    public static void report(AccelerationObject accelerationObject) {
        Map<String, String> reportData = new LinkedHashMap<>();
        put(reportData, "isAccelerated", "true");
        report(accelerationObject, reportData);
    }

    /**
     * report interface call event
     *
     * @param accelerationObject accelerate info
     * @param api                interface name
     */
    public static void report(AccelerationObject accelerationObject, String api) {
        Map<String, String> reportData = new LinkedHashMap<>();
        put(reportData, "api", api);
        report(accelerationObject, reportData);
    }

    /**
     * report interface transaction event
     *
     * @param accelerationObject accelerate info
     * @param transType          trans type
     * @param responseInfo       response info
     * @param requestInfo        request info
     */
    public static void report(AccelerationObject accelerationObject, String transType,
        ResponseInfo responseInfo, RequestInfo requestInfo) {
        Map<String, String> reportData = new LinkedHashMap<>();
        // interface transaction type
        put(reportData, "trans_type", transType);
        // interface request time
        put(reportData, "req_total_time", String.valueOf(responseInfo.getRequestTime()));
        // network request code
        put(reportData, "error_code", String.valueOf(responseInfo.getResponseCode()));
        List<FlowProperty> flowProperties;
        // Chooses the extra fields by type. queryConfig, accelerate and ifSupport also carry
        // accelerateStatus. stop and query carry only the content and result code. operator adds
        // nothing, and any other type is logged but still reported.
        switch (transType) {
            case "queryConfig":
            case "accelerate":
            case "ifSupport":
                // accelerated flows
                put(reportData, "accelerate_content", generateContent(requestInfo.getFlowProperties()));
                // interface error code
                put(reportData, "result_code", String.valueOf(responseInfo.getResultCode()));
                // acceleration status
                put(reportData, "accelerateStatus", String.valueOf(responseInfo.getAccelerateStatus()));
                break;
            case "operator":
                break;
            case "stop":
                // flows to stop
                flowProperties = requestInfo.getFlowProperties();
                put(reportData, "accelerate_content", generateContent(flowProperties));
                // interface error code
                put(reportData, "result_code", String.valueOf(responseInfo.getResultCode()));
                break;
            case "query":
                // queried items
                List<String> appNameList = requestInfo.getQueryList();
                put(reportData, "accelerate_content", generateContent(appNameList));
                // interface error code
                put(reportData, "result_code", String.valueOf(responseInfo.getResultCode()));
                break;
            default:
                Logger.w(TAG, "unknown trans type : " + transType);
                break;
        }
        report(accelerationObject, reportData);
    }

    /**
     * common flow
     */
    public static void report(AccelerationObject accelerationObject, Map<String, String> reportData) {
        // Nothing is built or queued when reporting is disabled for the app context.
        if (!HianalyticsHelper.getInstance().isEnableReportNoSeed(ContextHolder.getAppContext())) {
            Logger.i(TAG, "HianalyticsHelper report disable");
            return;
        }
        // Common fields go in first so they lead the event; the later putAll overwrites a
        // same-named common key in place with the caller's value.
        LinkedHashMap<String, String> commonData = new LinkedHashMap<>();
        // SDK open type, fixedly reported as UxPP
        put(commonData, "sdk_type", "UxPP");
        // SDK name, networkkit
        put(commonData, "sdk_name", "networkkit");
        // SDK version
        put(commonData, "sdk_version", "5.0.10.302");
        if (accelerationObject != null) {
            // acceleration type
            put(commonData, "accelerateType", accelerationObject.getTriggerType());
            // acceleration time
            put(commonData, "total_time", String.valueOf(System.currentTimeMillis() - accelerationObject.getStartTime()));

            // network trace id
            Map<String, String> map = accelerationObject.getController().getCommonInfo().getHeaders();
            put(commonData, "trace_id", map.get("x-traceId"));
            // sim card operator
            put(commonData, "sim_type", map.get("x-MNC"));
            // network type
            put(commonData, "network_type", map.get("x-environment"));
        }
        if (reportData != null && !reportData.isEmpty()) {
            commonData.putAll(reportData);
        }
        // Logging and sending run on the helper's report executor, so the caller returns before
        // the event goes out; commonData is not changed here after it is handed over.
        HianalyticsHelper.getInstance().getReportExecutor().execute(new Runnable() {
            @Override
            public void run() {
                Logger.v(TAG, "wlac report data to aiops is: %s", new JSONObject(commonData));
                HianalyticsHelper.getInstance().onEvent(commonData, "wlac");
            }
        });
    }

    /**
     * report crash event
     */
    public static void reportCrash(Throwable t) {
        HianalyticsHelper.getInstance().reportException(t, "crash");
    }
}
