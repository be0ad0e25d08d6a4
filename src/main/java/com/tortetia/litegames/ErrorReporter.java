/*
 * Turns a finished server request into analytics events. reportFailureIfNeeded sends event "000"
 * only when responseCode or rtnCode_ is nonzero, while reportRequestStat sends event "013" for
 * every call. Both events carry a result code from resolveErrorCode, which uses
 * resolveResponseCode for transport-level failures, and an underscore-joined description from
 * describeError. resolveErrorCode can set dnsFailType to 404 on the bean, and describeError reads
 * that field, so the order of these two calls decides whether 404 appears in the description.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.appgallery.foundation.deviceinfo.DeviceInfoUtil2;
import com.huawei.appgallery.serverreqkit.api.GrsRegisterEx;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;

import java.util.LinkedHashMap;
import com.huawei.appmarket.sdk.foundation.utils.network.NetworkUtil;

public class ErrorReporter {
    /**
     * Example: rtnCode 7 gives "10005_7".
     */
    private static String rtnCodeKey(int rtnCode) {
        return "10005_" + rtnCode;
    }

    /**
     * Example: responseCode 1 gives "10006_1".
     */
    private static String responseCodeKey(int responseCode) {
        return "10006_" + responseCode;
    }

    /**
     * Joins method, request URL, current Wi-Fi signal level, 1 or 0 for DNS reachability, DNS fail
     * type and the error cause with "_". Underscores are stripped from the cause's enum name so
     * that the cause stays one underscore-free field at the end.
     */
    private static String describeError(ResponseBean responseBean, RequestBean requestBean) {
        String description = requestBean.getMethod_() + "_" + RequestBean.getReqUrl(requestBean) + "_"
                + NetworkUtil.getWifiSignalLevel(ApplicationWrapper.getInstance().getContext()) + "_"
                + (responseBean.isDnsReachable() ? "1" : "0") + "_"
                + responseBean.getDnsFailType();
        String errCause = responseBean.getErrCause().name().replace("_", "");
        return description + "_" + errCause;
    }

    @NonNull
    private static String resolveResponseCode(ResponseBean responseBean, int responseCode) {
        String code;
        if (responseCode == 2) {
            code = "10002";
        } else if (responseCode == 3) {
            code = "10001";
        } else if (responseCode != 4) {
            int httpStatusCode = responseBean.getHttpStatusCode();
            code = (httpStatusCode == 200 || httpStatusCode == -1)
                    ? responseCodeKey(responseCode) : ("10004_" + httpStatusCode);
        } else {
            code = "10003";
        }
        return code;
    }


    /**
     * Returns "0" when both codes are zero; a nonzero responseCode takes precedence over rtnCode_.
     */
    private static String resolveErrorCode(ResponseBean responseBean) {
        int responseCode = responseBean.getResponseCode();
        int rtnCode_ = responseBean.getRtnCode_();
        int httpStatusCode = responseBean.getHttpStatusCode();
        if (responseCode == 0 && rtnCode_ == 0) {
            return "0";
        }
        String valueOf;
        if (responseCode != 0) {
            valueOf = resolveResponseCode(responseBean, responseCode);
            // Side effect on the caller's bean: a later describeError call will show 404 as the
            // DNS fail type.
            if (httpStatusCode == 404) {
                responseBean.setDnsFailType(404);
            }
        } else {
            // Return codes 1011, 1012, 1021 and 1022 are reported bare, others with the "10005_"
            // prefix. Example: 1012 gives "1012", 7 gives "10005_7".
            valueOf = (rtnCode_ == 1022 || rtnCode_ == 1021
                    || rtnCode_ == 1012 || rtnCode_ == 1011)
                    ? String.valueOf(rtnCode_)
                    : rtnCodeKey(rtnCode_);
        }
        return valueOf;
    }

    /**
     * Pulls the value of the first "uri=" parameter out of a form-style body, up to the next '&'
     * or the end. Example: "a=1&uri=abc&b=2" gives "abc". A null, empty or "uri="-free body gives
     * "".
     */
    private static String extractUri(String requestBody) {
        if (TextUtils.isEmpty(requestBody)) {
            return "";
        }
        int length = requestBody.length();
        int indexOf = requestBody.indexOf("uri=");
        if (indexOf == -1) {
            return "";
        }
        int uriStart = indexOf + 4;

        // 38 is '&', which ends the uri parameter
        int uriEnd = requestBody.indexOf(38, indexOf);
        // Covers a body that ends right after "uri=", such as "x&uri=", where substring would have
        // nothing to return.
        if (uriEnd == -1 && uriStart >= length) {
            return "";
        }
        if (uriEnd == -1) {
            return requestBody.substring(uriStart);
        }
        return requestBody.substring(uriStart, uriEnd);
    }

    /**
     * Sends event "000" with fixed operationType "3" and callType "1"; the device name is stored
     * under the versionName key.
     */
    private static void reportFailure(String errorCode, String errorDesc, String error, String isForeground, String status, String code, String time, String wifiSignalLevel) {
        String deviceName = DeviceInfoUtil2.getDeviceName(ApplicationWrapper.getInstance().getContext());
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put("error_code", errorCode);
        linkedHashMap.put("error_desc", errorDesc);
        linkedHashMap.put("error", error);
        linkedHashMap.put("isForeground", isForeground);
        linkedHashMap.put("status", status);
        linkedHashMap.put("code", code);
        linkedHashMap.put("time", time);
        linkedHashMap.put("wifiSignalLevel", wifiSignalLevel);
        linkedHashMap.put("versionName", deviceName);
        linkedHashMap.put("operationType", "3");
        linkedHashMap.put("callType", String.valueOf(1));
        AnalyticsApi.logPrefixedEvent("000", linkedHashMap);
    }

    /**
     * Reports every request, success included. Here error_code is siteId_method_time rather than a
     * resolved code. describeError runs before resolveErrorCode in this method, so a 404 set by
     * resolveErrorCode is not in error_desc.
     */
    public static void reportRequestStat(ResponseBean responseBean, RequestBean requestBean, long time, int type, long speed, long taskSize, String requestBody) {
        Context context = ApplicationWrapper.getInstance().getContext();
        String deviceName = DeviceInfoUtil2.getDeviceName(context);
        String method_ = RequestBean.getMethod_(requestBean);
        // Example: site ID "1", method "client.get" and time 250 give "1_client.get_250"; the site
        // ID comes from the GrsRegisterEx processor chosen by HiSpaceConfig.getCode().
        String errorCode = GrsRegisterEx.getProcesser(HiSpaceConfig.getCode()).getSiteId() + "_" + method_ + "_" + time;
        int wifiSignalLevel = NetworkUtil.getWifiSignalLevel(context);
        int isForeground = ActivityUtil.isForegroundOnlyContext(context) ? 1 : 0;
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        int rtnCode_ = responseBean.getRtnCode_();
        int httpStatusCode = responseBean.getHttpStatusCode();
        String describeError = describeError(responseBean, requestBean);
        String resolveErrorCode = resolveErrorCode(responseBean);
        linkedHashMap.put("error_desc", describeError);
        linkedHashMap.put("error", "" + rtnCode_);
        linkedHashMap.put("status", "" + httpStatusCode);
        linkedHashMap.put("result_code", resolveErrorCode);
        linkedHashMap.put("error_code", errorCode);
        linkedHashMap.put("wifiSignalLevel", "" + wifiSignalLevel);
        linkedHashMap.put("isForeground", "" + isForeground);
        linkedHashMap.put("time", "" + time);
        linkedHashMap.put("code", method_);
        linkedHashMap.put("versionName", deviceName);
        linkedHashMap.put("operationType", "3");
        // detailID is the "uri=" value from the raw request body, or "" when there is none.
        linkedHashMap.put("detailID", extractUri(requestBody));
        linkedHashMap.put("type", "" + type);
        linkedHashMap.put("speed", "" + speed);
        linkedHashMap.put("taskSize", "" + taskSize);
        linkedHashMap.put("callType", String.valueOf(1));
        AnalyticsApi.logPrefixedEvent("013", linkedHashMap);
    }

    /**
     * Success, meaning both codes are zero, sends nothing.
     */
    public static void reportFailureIfNeeded(ResponseBean responseBean, RequestBean requestBean, long time) {
        int responseCode = responseBean.getResponseCode();
        int rtnCode_ = responseBean.getRtnCode_();
        int httpStatusCode = responseBean.getHttpStatusCode();
        if (responseCode == 0 && rtnCode_ == 0) {
            return;
        }
        // Resolving first lets a 404 recorded by resolveErrorCode show up in the description built
        // next.
        String resolveErrorCode = resolveErrorCode(responseBean);
        String describeError = describeError(responseBean, requestBean);
        int isForeground = ActivityUtil.isForegroundOnlyContext(ApplicationWrapper.getInstance().getContext()) ? 1 : 0;
        int wifiSignalLevel = NetworkUtil.getWifiSignalLevel(ApplicationWrapper.getInstance().getContext());
        // The code field carries the request method, and error carries rtnCode_ as a decimal
        // string.
        reportFailure(resolveErrorCode, describeError, "" + rtnCode_, isForeground + "", httpStatusCode + "", requestBean.getMethod_(), time + "", wifiSignalLevel + "");
    }
}
