/*
 * Base for report handlers. Subclasses name their fields, and createDataMap pairs the incoming
 * values with those names in order, then appends the client version name and a fixed operation
 * type. It also turns a Throwable into a code from a static class-to-code table, with "100" as the
 * fallback. This static state is built once, at class load, and shared by every subclass.
 */
package com.huawei.appmarket.support.logreport.impl;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.res.Resources;
import android.database.SQLException;
import android.os.OperationCanceledException;
import android.util.AndroidRuntimeException;
import android.view.InflateException;

import com.huawei.appgallery.foundation.deviceinfo.DeviceInfoUtil;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.support.common.util.ArrayUtils;
import com.huawei.appmarket.support.logreport.IReportDataHandler;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;

public abstract class AbstractBaseReportHandler implements IReportDataHandler {
    protected static final String OPERATION_TYPE = "3";
    private static final String OTHER_EXCEPTION = "100";
    private static final String OTHER_EXCEPTION_NAME = "NUKNOW";
    private static HashMap<Class, String> exceptionMap;
    protected static final String VERSION_NAME;

    /**
     * Returns the keys in the order that values are passed to createDataMap; null means there are
     * no positional fields.
     */
    protected abstract String[] fieldList();

    static {
        // Runs at class load, so ApplicationWrapper must already hold a context; VERSION_NAME is
        // read once and never refreshed.
        ApplicationWrapper instance = ApplicationWrapper.getInstance();
        Context context = instance.getContext();
        HashMap<Class, String> hashMap = new HashMap<>();
        exceptionMap = hashMap;
        hashMap.put(IndexOutOfBoundsException.class, "101");
        exceptionMap.put(ActivityNotFoundException.class, "102");
        exceptionMap.put(UnsatisfiedLinkError.class, "103");
        exceptionMap.put(IllegalArgumentException.class, "104");
        exceptionMap.put(NullPointerException.class, "105");
        exceptionMap.put(ClassNotFoundException.class, "106");
        exceptionMap.put(ArrayIndexOutOfBoundsException.class, "107");
        exceptionMap.put(Resources.NotFoundException.class, "108");
        exceptionMap.put(InflateException.class, "109");
        exceptionMap.put(ClassCastException.class, "110");
        exceptionMap.put(SQLException.class, "111");
        exceptionMap.put(OperationCanceledException.class, "112");
        exceptionMap.put(AndroidRuntimeException.class, "113");
        exceptionMap.put(IOException.class, "114");
        VERSION_NAME = DeviceInfoUtil.getClientVersionName(context);
    }

    @Override
    public LinkedHashMap<String, String> createDataMap(String... values) {
        // Empty input returns a bare map, without versionName or operationType.
        if (ArrayUtils.isEmpty(values)) {
            return new LinkedHashMap<>();
        }
        LinkedHashMap<String, String> dataMap = new LinkedHashMap<>();
        String[] fieldList = fieldList();
        if (fieldList != null) {
            // Surplus items on either side are dropped: with fields {"error_code","error_desc"}
            // and three values, the third value is ignored.
            for (int i = 0; i < Math.min(values.length, fieldList.length); i++) {
                dataMap.put(fieldList[i], values[i]);
            }
        }
        extraMapParams(dataMap);
        return dataMap;
    }

    protected void extraMapParams(LinkedHashMap<String, String> dataMap) {
        // Added after the field pairs, so these keys follow them in iteration order and overwrite
        // any field with the same name.
        dataMap.put("versionName", VERSION_NAME);
        dataMap.put("operationType", OPERATION_TYPE);
    }

    @Override // com.huawei.appmarket.support.logreport.IReportDataHandler
    public String getExceptionErrorCode(Throwable throwable) {
        if (throwable == null) {
            return "100";
        }
        // The lookup uses the exact runtime class, so subclasses are not matched:
        // FileNotFoundException, a subclass of IOException, gets "100" rather than "114".
        String code = exceptionMap.get(throwable.getClass());
        return StringUtils.isBlank(code) ? "100" : code;
    }

    @Override // com.huawei.appmarket.support.logreport.IReportDataHandler
    public String getExceptionName(Throwable throwable) {
        // The name is the simple class name, whether or not that class has a code in the table.
        return throwable == null ? "NUKNOW" : throwable.getClass().getSimpleName();
    }

    /**
     * Does nothing in this base class; the handlers shown build a fixed suffix in
     * createDataEventID.
     */
    @Override // com.huawei.appmarket.support.logreport.IReportDataHandler
    public void setEventIDSuffix(String suffix) {
    }
}
