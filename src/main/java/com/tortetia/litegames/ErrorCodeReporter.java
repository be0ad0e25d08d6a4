/*
 * Base for error reporters that turn a Throwable into its class name and a three-digit code, and
 * build ordered key-value maps for a report. Subclasses supply the key names; toMap pairs them
 * with values by position and then appends the app version name and a fixed operation type. The
 * version name is read once, when the class is initialized, from the application context.
 */
package com.tortetia.litegames;

import android.content.ActivityNotFoundException;
import android.content.res.Resources;
import android.database.SQLException;
import android.os.OperationCanceledException;
import android.util.AndroidRuntimeException;
import android.view.InflateException;

import com.huawei.appgallery.foundation.deviceinfo.DeviceInfoUtil;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;

public abstract class ErrorCodeReporter implements ErrorFormatter {
    /**
     * Lookup is by exact class, so subclasses are not matched: a FileNotFoundException gets the
     * default 100, not IOException's 114.
     */
    private static HashMap<Class, String> errorCodes = new HashMap<>();

    static {
        errorCodes.put(IndexOutOfBoundsException.class, "101");
        errorCodes.put(ActivityNotFoundException.class, "102");
        errorCodes.put(UnsatisfiedLinkError.class, "103");
        errorCodes.put(IllegalArgumentException.class, "104");
        errorCodes.put(NullPointerException.class, "105");
        errorCodes.put(ClassNotFoundException.class, "106");
        errorCodes.put(ArrayIndexOutOfBoundsException.class, "107");
        errorCodes.put(Resources.NotFoundException.class, "108");
        errorCodes.put(InflateException.class, "109");
        errorCodes.put(ClassCastException.class, "110");
        errorCodes.put(SQLException.class, "111");
        errorCodes.put(OperationCanceledException.class, "112");
        errorCodes.put(AndroidRuntimeException.class, "113");
        errorCodes.put(IOException.class, "114");
    }

    /**
     * Static, so it is computed on first use of the class and needs ApplicationWrapper to hold a
     * context by then.
     */
    protected static final String versionName =
            DeviceInfoUtil.getClientVersionName(ApplicationWrapper.getInstance().getContext());

    protected abstract String[] getKeyNames();

    @Override
    public String getErrorMessage(Throwable throwable) {
        // A null throwable yields the fixed string NUKNOW; otherwise the simple name drops any
        // outer class, e.g. Resources.NotFoundException gives NotFoundException.
        return throwable == null ? "NUKNOW" : throwable.getClass().getSimpleName();
    }

    @Override
    public String getErrorDetail(Throwable throwable) {
        if (throwable == null) {
            // 没有异常传入, 使用默认错误码
            return "100";
        }
        String errorCode = errorCodes.get(throwable.getClass());
        if (StringUtils.isEmpty(errorCode)) {
            // 非预定异常, 使用默认错误码
            return "100";
        }
        return errorCode;
    }

    @Override
    public LinkedHashMap<String, String> toMap(String... values) {
        // Null or empty values return an empty map, without the common parameters.
        if (ArrayUtils.isNullOrEmpty(values)) {
            return new LinkedHashMap<>();
        }

        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        String[] keys = getKeyNames();
        if (keys != null) {
            // Pairs keys and values up to the shorter length, so three keys and two values give
            // two entries; a null key array still gets the common parameters.
            int min = Math.min(values.length, keys.length);
            for (int i = 0; i < min; i++) {
                map.put(keys[i], values[i]);
            }
        }
        putCommonParams(map);
        return map;
    }

    /**
     * Added after the positional entries, so they come last in the insertion-ordered map and
     * overwrite any subclass key with the same name.
     */
    protected void putCommonParams(LinkedHashMap<String, String> map) {
        map.put("versionName", versionName);
        String operationType = "3";
        map.put("operationType", operationType);
    }

}
