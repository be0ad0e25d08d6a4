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

/**
 * Builds analytics events for server request outcomes. Failures are logged under the "000" prefix.
 * Per-request statistics are logged under "013", and these include successful requests.
 */
public class ErrorReporter {
    private static String rtnCodeKey(int i) {
        return "10005_" + i;
    }

    private static String responseCodeKey(int i) {
        return "10006_" + i;
    }

    /**
     * Joins six fields with underscores: method, request URL, Wi-Fi signal level, DNS reachability
     * as "1" or "0", DNS fail type, and error cause.
     */
    private static String describeError(ResponseBean responseBean, RequestBean requestBean) {
        String str = requestBean.getMethod_() + "_" + RequestBean.getReqUrl(requestBean) + "_"
                + NetworkUtil.getWifiSignalLevel(ApplicationWrapper.getInstance().getContext()) + "_"
                + (responseBean.isDnsReachable() ? "1" : "0") + "_"
                + responseBean.getDnsFailType();
        // Underscores inside the enum name are removed, so the cause stays a single field at the
        // end of the string.
        String replace = responseBean.getErrCause().name().replace("_", "");
        return str + "_" + replace;
    }

    @NonNull
    private static String resolveResponseCode(ResponseBean responseBean, int i) {
        String str;
        if (i == 2) {
            str = "10002";
        } else if (i == 3) {
            str = "10001";
        } else if (i != 4) {
            int httpStatusCode = responseBean.getHttpStatusCode();
            str = (httpStatusCode == 200 || httpStatusCode == -1)
                    ? responseCodeKey(i) : ("10004_" + httpStatusCode);
        } else {
            str = "10003";
        }
        return str;
    }


    /**
     * Returns "0" only when both codes are zero. A nonzero response code takes precedence over the
     * return code. Side effect: an HTTP 404 overwrites the bean's DNS fail type with 404, so the
     * call order against describeError decides whether the description shows it.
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
            if (httpStatusCode == 404) {
                responseBean.setDnsFailType(404);
            }
        } else {
            // These four return codes are reported bare. Any other code is prefixed, e.g. 7
            // becomes "10005_7".
            valueOf = (rtnCode_ == 1022 || rtnCode_ == 1021
                    || rtnCode_ == 1012 || rtnCode_ == 1011)
                    ? String.valueOf(rtnCode_)
                    : rtnCodeKey(rtnCode_);
        }
        return valueOf;
    }

    /**
     * Returns the text after the first "uri=", up to the next '&' or the end of the string. Empty
     * input, no "uri=", or "uri=" at the very end all give "". Example: "a=1&uri=x&b=2" gives "x".
     */
    private static String extractUri(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        int length = str.length();
        int indexOf = str.indexOf("uri=");
        if (indexOf == -1) {
            return "";
        }
        int i2 = indexOf + 4;

        // 38 is '&', which ends the uri parameter
        int indexOf2 = str.indexOf(38, indexOf);
        if (indexOf2 == -1 && i2 >= length) {
            return "";
        }
        if (indexOf2 == -1) {
            return str.substring(i2);
        }
        return str.substring(i2, indexOf2);
    }

    /**
     * Argument order follows the keys: error_code, error_desc, error, isForeground, status, code,
     * time, wifiSignalLevel.
     */
    private static void reportFailure(String str, String str2, String str3, String str4, String str5, String str6, String str7, String str8) {
        String deviceName = DeviceInfoUtil2.getDeviceName(ApplicationWrapper.getInstance().getContext());
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put("error_code", str);
        linkedHashMap.put("error_desc", str2);
        linkedHashMap.put("error", str3);
        linkedHashMap.put("isForeground", str4);
        linkedHashMap.put("status", str5);
        linkedHashMap.put("code", str6);
        linkedHashMap.put("time", str7);
        linkedHashMap.put("wifiSignalLevel", str8);
        linkedHashMap.put("versionName", deviceName);
        linkedHashMap.put("operationType", "3");
        linkedHashMap.put("callType", String.valueOf(1));
        AnalyticsApi.logPrefixedEvent("000", linkedHashMap);
    }

    /**
     * Reports every request, success included. Here error_code is siteId_method_j rather than a
     * resolved code. describeError runs before resolveErrorCode in this method, so a 404 set by
     * resolveErrorCode is not in error_desc.
     */
    public static void reportRequestStat(ResponseBean responseBean, RequestBean requestBean, long j, int i, long j2, long j3, String str) {
        Context a2 = ApplicationWrapper.getInstance().getContext();
        String deviceName = DeviceInfoUtil2.getDeviceName(a2);
        String method_ = RequestBean.getMethod_(requestBean);
        String str2 = GrsRegisterEx.getProcesser(HiSpaceConfig.getCode()).getSiteId() + "_" + method_ + "_" + j;
        int l = NetworkUtil.getWifiSignalLevel(a2);
        int i2 = ActivityUtil.isForegroundOnlyContext(a2) ? 1 : 0;
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        int rtnCode_ = responseBean.getRtnCode_();
        int httpStatusCode = responseBean.getHttpStatusCode();
        String describeError = describeError(responseBean, requestBean);
        String resolveErrorCode = resolveErrorCode(responseBean);
        linkedHashMap.put("error_desc", describeError);
        linkedHashMap.put("error", "" + rtnCode_);
        linkedHashMap.put("status", "" + httpStatusCode);
        linkedHashMap.put("result_code", resolveErrorCode);
        linkedHashMap.put("error_code", str2);
        linkedHashMap.put("wifiSignalLevel", "" + l);
        linkedHashMap.put("isForeground", "" + i2);
        linkedHashMap.put("time", "" + j);
        linkedHashMap.put("code", method_);
        linkedHashMap.put("versionName", deviceName);
        linkedHashMap.put("operationType", "3");
        linkedHashMap.put("detailID", extractUri(str));
        linkedHashMap.put("type", "" + i);
        linkedHashMap.put("speed", "" + j2);
        linkedHashMap.put("taskSize", "" + j3);
        linkedHashMap.put("callType", String.valueOf(1));
        AnalyticsApi.logPrefixedEvent("013", linkedHashMap);
    }

    /**
     * Nothing is reported when both codes are zero. resolveErrorCode runs first here, so a 404
     * status already shows as the DNS fail type in the description.
     */
    public static void reportFailureIfNeeded(ResponseBean responseBean, RequestBean requestBean, long j) {
        int responseCode = responseBean.getResponseCode();
        int rtnCode_ = responseBean.getRtnCode_();
        int httpStatusCode = responseBean.getHttpStatusCode();
        if (responseCode == 0 && rtnCode_ == 0) {
            return;
        }
        String resolveErrorCode = resolveErrorCode(responseBean);
        String describeError = describeError(responseBean, requestBean);
        int i = ActivityUtil.isForegroundOnlyContext(ApplicationWrapper.getInstance().getContext()) ? 1 : 0;
        int l = NetworkUtil.getWifiSignalLevel(ApplicationWrapper.getInstance().getContext());
        reportFailure(resolveErrorCode, describeError, "" + rtnCode_, i + "", httpStatusCode + "", requestBean.getMethod_(), j + "", l + "");
    }
}
