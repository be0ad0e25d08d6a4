/*
 * Turns an exception and a URL into an analytics event. The exception's exact class is mapped to a
 * numeric code string, and its simple name becomes the description. Both are paired with fixed key
 * names, then the version name and operation type are appended before the event is logged under id
 * 018.
 */
package com.tortetia.litegames;

import android.content.ActivityNotFoundException;
import android.content.res.Resources;
import android.database.SQLException;
import android.os.OperationCanceledException;
import android.util.AndroidRuntimeException;
import android.view.InflateException;

import com.huawei.appmarket.sdk.foundation.utils.StringUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class ErrorCodeReporter2 {
    /**
     * Lookup uses the exact runtime class, so subclasses such as FileNotFoundException get the
     * default "100" rather than the IOException code.
     */
    private static HashMap<Class, String> exceptionCodes = new HashMap<>();

    static {
        exceptionCodes.put(IndexOutOfBoundsException.class, "101");
        exceptionCodes.put(ActivityNotFoundException.class, "102");
        exceptionCodes.put(UnsatisfiedLinkError.class, "103");
        exceptionCodes.put(IllegalArgumentException.class, "104");
        exceptionCodes.put(NullPointerException.class, "105");
        exceptionCodes.put(ClassNotFoundException.class, "106");
        exceptionCodes.put(ArrayIndexOutOfBoundsException.class, "107");
        exceptionCodes.put(Resources.NotFoundException.class, "108");
        exceptionCodes.put(InflateException.class, "109");
        exceptionCodes.put(ClassCastException.class, "110");
        exceptionCodes.put(SQLException.class, "111");
        exceptionCodes.put(OperationCanceledException.class, "112");
        exceptionCodes.put(AndroidRuntimeException.class, "113");
        exceptionCodes.put(IOException.class, "114");
    }

    public static LinkedHashMap<String, String> buildErrorParams(String... errorParams) {
        // Null or empty input returns an empty map without the common parameters.
        if (ArrayUtils.isNullOrEmpty(errorParams)) {
            return new LinkedHashMap<>();
        }
        LinkedHashMap<String, String> eventParams = new LinkedHashMap<>();
        String[] paramKeys = getParamKeys();
        // Values are paired with keys by position. Extra values are dropped, and missing ones
        // leave their keys out; for example, two values produce only error_code and error_desc.
        for (int i = 0; i < Math.min(errorParams.length, paramKeys.length); i++) {
            eventParams.put(paramKeys[i], errorParams[i]);
        }
        addCommonParams(eventParams); // 添加公共参数
        return eventParams;
    }

    private static void addCommonParams(LinkedHashMap<String, String> eventParams) {
        eventParams.put("versionName", VersionInfoManager.getVersionName(AppContextHolder2.getContext()));
        eventParams.put("operationType", "3");
    }

    private static String[] getParamKeys() {
        return new String[]{"error_code", "error_desc", "url"};
    }

    private static String getErrorCode(Throwable exception) {
        // Both a null exception and an unmapped class report "100".
        if (exception == null) {
            return "100";
        }
        String code = exceptionCodes.get(exception.getClass());
        if (StringUtils.isEmpty(code)) {
            return "100";
        }
        return code;
    }

    private static String getExceptionName(Throwable exception) {
        return exception == null ? "NUKNOW" : exception.getClass().getSimpleName();
    }

    /**
     * 上报错误信息
     * @param t t
     * @param url url
     */
    public static void reportError(Exception t, Object url) {
        // A null url is sent as an empty string, so reportError still passes three values and the
        // url key is filled.
        String errorUrl = "";
        if (url != null) {
            errorUrl = url.toString();
        }
        String eventId = "018";
        // For example, a NullPointerException produces error_code 105 and error_desc
        // NullPointerException.
        AnalyticsApi.logPrefixedEvent(eventId, buildErrorParams(getErrorCode(t), getExceptionName(t), errorUrl));
    }
}
