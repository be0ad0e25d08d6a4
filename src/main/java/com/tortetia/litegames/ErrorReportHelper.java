/*
 * Turns a server request and its response into flat string fields and sends them as operation
 * events through OperationReporter. reportFailure sends event 000 only when the response code or
 * return code is non-zero. reportRequestDetail sends event 013 for any response, adding type,
 * speed and task size. Both use buildResultCode, which condenses the codes into one result string,
 * and buildErrorDesc, which joins request and network facts with underscores. buildResultCode
 * writes 404 into the response's DNS fail type, so the order of these two calls decides whether
 * the description shows it.
 */
package com.tortetia.litegames;

import com.huawei.gamebox.ServiceTypeNames;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.appgallery.foundation.deviceinfo.DeviceInfoUtil;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;

import java.util.LinkedHashMap;
import com.huawei.appmarket.sdk.foundation.utils.network.NetworkUtil;

/**
 * 错误信息上报帮助类
 */
public class ErrorReportHelper {

    /**
     * Prefixes a non-special return code with 10005; for example, 1001 becomes 10005_1001.
     */
    private static String buildRtnCodeError(int errCode) {
        return 10005 + "_" + errCode;
    }

    /**
     * Fallback used when the response code is not 2, 3 or 4 and the HTTP status is 200 or -1; for
     * example, response code 1 gives 10006_1.
     */
    private static String buildGenericError(int responseCode) {
        return 10006 + "_" + responseCode;
    }

    /**
     * Joins method, request URL, Wi-Fi signal level, DNS reachability as 1 or 0, DNS fail type and
     * error cause name with underscores. Underscores are removed from the cause name so they only
     * act as separators, so JSON_ERROR is written as JSONERROR.
     */
    private static String buildErrorDesc(ResponseBean response, RequestBean request) {
        String metohd = request.getMethod_();
        return metohd + "_" + RequestBean.getReqUrl(request) + "_"
                + NetworkUtil.getWifiSignalLevel(ApplicationWrapper.getInstance().getContext()) + "_"
                + (response.isDnsReachable() ? "1" : "0") + "_"
                + response.getDnsFailType() + "_"
                + response.getErrCause().name().replace("_", "");
    }

    @NonNull
    private static String buildResponseCodeError(ResponseBean response, int responseCode) {
        String resultCode;
        // Response codes 2, 3 and 4 map to fixed codes. Any other code is described by its HTTP
        // status when that status is neither 200 nor -1; for example, status 500 gives 10004_500.
        switch (responseCode) {
            case 2:
                resultCode = 10002 + "";
                break;
            case 3:
                resultCode = 10001 + "";
                break;
            case 4:
                resultCode = 10003 + "";
                break;
            default:
                int httpCode = response.getHttpStatusCode();
                if (httpCode != 200 && httpCode != -1) {
                    resultCode = 10004 + "_" + httpCode;
                } else {
                    resultCode = buildGenericError(responseCode);
                }
                break;
        }
        return resultCode;
    }

    private static String buildResultCode(ResponseBean response) {
        int responseCode = response.getResponseCode();
        int rtnCode = response.getRtnCode_();
        int httpCode = response.getHttpStatusCode();

        String resultCode = "";

        // The result is 0 only when both codes are zero. A non-zero response code takes precedence
        // over the return code.
        if (responseCode == 0 && rtnCode == 0) {
            resultCode = "0";
        } else if (responseCode != 0) {
            resultCode = buildResponseCodeError(response, responseCode);

            // Side effect on the response: a 404 status is stored as the DNS fail type, which
            // buildErrorDesc reads.
            if (httpCode == 404) {
                response.setDnsFailType(404);
            }
        } else {
            // These four return codes are reported bare. Every other non-zero return code gets the
            // 10005 prefix.
            switch (rtnCode) {
                case 1022:
                case 1021:
                case 1012:
                case 1011:
                    resultCode = "" + rtnCode;
                    break;
                default:
                    resultCode = buildRtnCodeError(rtnCode);
                    break;
            }
        }
        return resultCode;
    }

    /**
     * Returns the text after the first uri= up to the next ampersand or the end, or empty when
     * there is none. For a=1&uri=abc&b=2, uri= is at 4 and the ampersand at 11, so the substring
     * from 8 to 11 gives abc.
     */
    private static String extractUri(String detail) {
        if (TextUtils.isEmpty(detail)) {
            return "";
        }

        int detailLen = detail.length();
        final String URI_STR = "uri=";
        final int URI_LEN = 4;

        //查看detail中是否包含“uri=”
        int uriIndex = detail.indexOf(URI_STR);
        if (uriIndex == -1) {
            return "";
        }

        //查看uri=之后是否有&
        int ampersandIndex = detail.indexOf('&', uriIndex);
        // With no ampersand and uri= at the very end of the string, there is nothing to extract.
        if (ampersandIndex == -1 && uriIndex + URI_LEN >= detailLen) {
            return "";
        }

        int uriEndIndex = ampersandIndex;
        if (ampersandIndex == -1) {
            uriEndIndex = detailLen;
        }

        return detail.substring(uriIndex + URI_LEN, uriEndIndex);
    }

    /**
     * 上报网络请求失败运维事件
     *
     * @param errorCode 错误的resultCode
     * @param errorDesc 错误描述
     * @param error     rtnCode
     * @param method    方法名
     * @param status    HTTP状态码
     */
    private static void reportErrorEvent(String errorCode, String errorDesc, String error, String isForeground,
                                         String status, String method, String time, String wifiSignalLevel) {

        String versionName = DeviceInfoUtil.getClientVersionName(ApplicationWrapper.getInstance().getContext());
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("error_code", errorCode);
        map.put("error_desc", errorDesc);
        map.put("error", error);
        map.put("isForeground", isForeground);
        map.put("status", status);
        //code中存放方法名
        map.put("code", method);
        map.put("time", time);
        map.put("wifiSignalLevel", wifiSignalLevel);
        map.put("versionName", versionName);
        // Operation type 3 and call type 1 are fixed for every event sent from this class; the
        // LinkedHashMap keeps fields in insertion order.
        map.put("operationType", 3 + "");
        map.put("callType", String.valueOf(1));
        OperationReporter.sendEventWithParams("000", map);
    }

    /**
     * 上报网络请求详情事件
     */
    public static void reportRequestDetail(ResponseBean response, RequestBean request, long time,
                                           int type, long speed, long taskSize, String detail) {
        Context context = ApplicationWrapper.getInstance().getContext();
        String versionName = DeviceInfoUtil.getClientVersionName(context);
        String method = RequestBean.getMethod_(request);
        // This error code is a request identifier built from the service type name, the method and
        // the given time, not a failure code.
        String errorCode = ServiceTypeNames.getInstance().getName(HiSpaceConfig.getCode()) + "_" + method + "_" + time;
        int wifiSignalLevel = NetworkUtil.getWifiSignalLevel(context);
        int isForeground = ActivityUtil.isAppInForeground(context) ? 1 : 0;
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        int rtnCode = response.getRtnCode_();
        int status = response.getHttpStatusCode();
        // The description is built before the result code, so a 404 written into the DNS fail type
        // by buildResultCode does not appear in this event's description.
        String errorDesc = buildErrorDesc(response, request);
        String resultCode = buildResultCode(response);
        map.put("error_desc", errorDesc);
        map.put("error", rtnCode + "");
        map.put("status", status + "");
        map.put("result_code", resultCode);
        map.put("error_code", errorCode);
        map.put("wifiSignalLevel", wifiSignalLevel + "");
        map.put("isForeground", isForeground + "");
        map.put("time", time + "");
        map.put("code", method);
        map.put("versionName", versionName);
        map.put("operationType", 3 + "");
        map.put("detailID", extractUri(detail));
        map.put("type", type + "");
        map.put("speed", speed + "");
        map.put("taskSize", taskSize + "");
        map.put("callType", String.valueOf(1));

        // Sent for every response, successful or not, unlike reportFailure.
        OperationReporter.sendEventWithParams("013", map);
    }

    /**
     * 上报请求失败事件
     */
    public static void reportFailure(ResponseBean response, RequestBean request, long time) {
        int responseCode = response.getResponseCode();
        int rtnCode = response.getRtnCode_();
        int status = response.getHttpStatusCode();
        //只上报失败的请求
        if (responseCode == 0 && rtnCode == 0) {
            return;
        }

        // The result code is built first here, so a 404 status already shows up as the DNS fail
        // type in the description.
        String resultCode = buildResultCode(response);
        String errorDesc = buildErrorDesc(response, request);
        int isForeground = ActivityUtil.isAppInForeground(ApplicationWrapper.getInstance().getContext()) ? 1 : 0;
        int wifiSignalLevel = NetworkUtil.getWifiSignalLevel(ApplicationWrapper.getInstance().getContext());
        reportErrorEvent(resultCode, errorDesc, rtnCode + "", isForeground + "", status + "",
                request.getMethod_(), time + "", wifiSignalLevel + "");
    }
}
