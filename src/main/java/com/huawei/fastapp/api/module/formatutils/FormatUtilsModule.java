/*
 * Exposes date and number formatting to quick app scripts, in a callback pair and a pair that
 * returns a string directly. Each method converts the JSON params into a FormatDataBean and
 * requires its format field. It then asks the bean for a DateFormat or NumberFormat and formats
 * the parsed value. The callback methods report errors as fail payloads, with code 202 for bad
 * parameters and 200 for formatting failures. The sync methods return the same cases as text
 * beginning "code:202" or "code:200" in place of the result, so a caller must check that prefix.
 */
package com.huawei.fastapp.api.module.formatutils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.annotation.JSMethod;
import com.huawei.quickapp.framework.bridge.JSCallback;
import com.huawei.quickapp.framework.common.QAModule;
import com.huawei.quickapp.framework.common.Result;

import java.text.DateFormat;
import java.text.NumberFormat;

/**
 * 格式化模块（时间和数字）
 */
public class FormatUtilsModule extends QAModule {

    private static final String TAG = "FormatUtilsModule";

    public FormatUtilsModule() {
    }

    /**
     * Formats the format field as milliseconds since the epoch. The callback is invoked once, with
     * either the full date or a fail payload.
     */
    @JSMethod(uiThread = false)
    public void dateFormat(final JSONObject params, final JSCallback callback) {
        Result.Payload errPayload;
        if (params == null) {
            errPayload = Result.builder().fail("params error：params is null", 202);
            callback.invoke(errPayload);
            return;
        }
        FormatDataBean date;
        try {
            // fastjson maps the keys language, country, format and style onto the bean through its
            // setters; a conversion failure is reported with the exception message appended.
            date = params.toJavaObject(FormatDataBean.class);
        } catch (Exception e) {
            FastLogUtils.eF(TAG, "dateFormat ：json format error" + e.getMessage());
            errPayload = Result.builder().fail("params error：json format error" + e.getMessage(), 202);
            callback.invoke(errPayload);
            return;
        }
        if (date == null) {
            errPayload = Result.builder().fail("params error：json format bean is null", 202);
            callback.invoke(errPayload);
            return;
        }
        // The field named format carries the value to be formatted: a millisecond timestamp here,
        // and a number in numberFormat.
        String format = date.getFormat();
        if (TextUtils.isEmpty(format)) {
            errPayload = Result.builder().fail("params error：‘time’ is null", 202);
            callback.invoke(errPayload);
            return;
        }
        DateFormat dateFormat = date.getDateFormat();
        try {
            // DateFormat.format accepts a Number and treats it as milliseconds since the epoch in
            // the default time zone. A non-numeric string makes Long.parseLong throw
            // NumberFormatException, a subclass of IllegalArgumentException, so the first catch
            // answers it with code 200.
            String result = dateFormat.format(Long.parseLong(format));
            callback.invoke(Result.builder().success(result));
        } catch (IllegalArgumentException e) {
            FastLogUtils.eF(TAG, "dateFormat ：the Format cannot format the given object");
            errPayload = Result.builder().fail("format error：the Format cannot format the given object", 200);
            callback.invoke(errPayload);
        } catch (Exception e) {
            FastLogUtils.eF(TAG, "dateFormat ：format time error");
            errPayload = Result.builder().fail("format error：format time error", 200);
            callback.invoke(errPayload);
        }
    }

    /**
     * Formats the format field as a double with the formatter chosen by the style. For example,
     * format "0.25" with style option 2 gives "25%" in an en-US locale. The callback is invoked
     * once, with the result or an error.
     */
    @JSMethod(uiThread = false)
    public void numberFormat(final JSONObject params, final JSCallback callback) {
        if (params == null) {
            callback.invoke(Result.builder().fail("params error：params is null", 202));
            return;
        }
        FormatDataBean num;
        try {
            num = params.toJavaObject(FormatDataBean.class);
        } catch (Exception e) {
            callback.invoke(Result.builder().fail("params error：json format error" + e.getMessage(), 202));
            FastLogUtils.eF(TAG, "numberFormat ：json format error" + e.getMessage());
            return;
        }
        if (num == null) {
            callback.invoke(Result.builder().fail("params error：json format bean is null", 202));
            return;
        }
        String format = num.getFormat();
        if (TextUtils.isEmpty(format)) {
            callback.invoke(Result.builder().fail("params error：'format' is null", 202));
            return;
        }
        NumberFormat numberFormat = null;
        try {
            // Building the formatter can fail on the currency code, so it is caught apart from the
            // formatting step; those failures are reported as parameter errors with code 202.
            numberFormat = num.getNumberFormat();
        } catch (IllegalArgumentException e) {
            callback.invoke(Result.builder().fail("params error：currencyCode is not a supported ISO 4217 code", 202));
            FastLogUtils.eF(TAG, "numberFormat ：currencyCode is not a supported ISO 4217 code");
            return;
        } catch (NullPointerException e) {
            callback.invoke(Result.builder().fail("params error：currencyCode is null , language or country is null", 202));
            FastLogUtils.eF(TAG, "numberFormat ：currencyCode is null , language or country is null");
            return;
        } catch (Exception e) {
            callback.invoke(Result.builder().fail("get numberFormat error", 200));
            FastLogUtils.eF(TAG, "numberFormat : get numberFormat error");
            return;
        }
        if (numberFormat == null) {
            callback.invoke(Result.builder().fail("get numberFormat error", 200));
            return;
        }
        try {
            // NumberFormatException must be caught before IllegalArgumentException because it is a
            // subclass. Swapping the two catches would report unparsable input as a formatting
            // failure with code 200.
            String result = numberFormat.format(Double.parseDouble(format));
            callback.invoke(Result.builder().success(result));
        } catch (NumberFormatException e) {
            callback.invoke(Result.builder().fail("params error：‘format’ does not contain a parsable", 202));
            FastLogUtils.eF(TAG, "numberFormat ：‘format’ does not contain a parsable");
        } catch (IllegalArgumentException e) {
            callback.invoke(Result.builder().fail("format error：the Format cannot format the given object", 200));
            FastLogUtils.eF(TAG, "numberFormat ：the Format cannot format the given object");
        } catch (Exception e) {
            callback.invoke(Result.builder().fail("format error", 200));
            FastLogUtils.eF(TAG, "numberFormat : format error");
        }
    }

    /**
     * Synchronous form of dateFormat: it takes the same steps but returns the formatted date or an
     * error string instead of invoking a callback.
     */
    @JSMethod(uiThread = false)
    public String syncDateFormat(final JSONObject params) {
        if (params == null) {
            return "code:202，params error：params is null";
        }
        FormatDataBean date;
        try {
            date = params.toJavaObject(FormatDataBean.class);
        } catch (Exception e) {
            FastLogUtils.eF(TAG, "syncDateFormat ：json format error" + e.getMessage());
            return "code:202，params error：json format error" + e.getMessage();
        }
        if (date == null) {
            return "code:202，params error：json format bean is null";
        }
        String format = date.getFormat();
        if (TextUtils.isEmpty(format)) {
            return "code:202，params error：’time‘ is null";
        }
        DateFormat dateFormat = date.getDateFormat();
        try {
            // As in dateFormat, non-numeric input ends in the IllegalArgumentException branch.
            return dateFormat.format(Long.parseLong(format));
        } catch (IllegalArgumentException e) {
            FastLogUtils.eF(TAG, "syncDateFormat ：the Format cannot format the given object");
            return "code:200，format error：the Format cannot format the given object";
        } catch (Exception e) {
            FastLogUtils.eF(TAG, "syncDateFormat ：format time error");
            return "code:200，format error：format time error";
        }
    }

    /**
     * Synchronous form of numberFormat. When building the formatter fails unexpectedly, the error
     * text reads "init numberFormat error" rather than the callback's wording.
     */
    @JSMethod(uiThread = false)
    public String syncNumberFormat(final JSONObject params) {
        if (params == null) {
            return "code:202，params error：params is null";
        }
        FormatDataBean num;
        try {
            num = params.toJavaObject(FormatDataBean.class);
        } catch (Exception e) {
            FastLogUtils.eF(TAG, "syncNumberFormat ：json format error" + e.getMessage());
            return "code:202，params error：json format error" + e.getMessage();
        }
        if (num == null) {
            return "code:202，params error：json format bean is null";
        }
        String format = num.getFormat();
        if (TextUtils.isEmpty(format)) {
            return "code:202，params error：'format' is null";
        }
        NumberFormat numberFormat;
        try {
            numberFormat = num.getNumberFormat();
        } catch (IllegalArgumentException e) {
            FastLogUtils.eF(TAG, "syncNumberFormat ：currencyCode is not a supported ISO 4217 code");
            return "code:202，params error：currencyCode is not a supported ISO 4217 code";
        } catch (NullPointerException e) {
            FastLogUtils.eF(TAG, "syncNumberFormat ：currencyCode is null , language or country is null");
            return "code:202，params error：currencyCode is null , language or country is null";
        } catch (Exception e) {
            FastLogUtils.eF(TAG, "syncNumberFormat ：get numberFormat error");
            return "code:200，init numberFormat error";
        }
        try {
            // numberFormat is assigned here because every failing path through getNumberFormat has
            // already returned.
            return numberFormat.format(Double.parseDouble(format));
        } catch (NumberFormatException e) {
            FastLogUtils.eF(TAG, "syncNumberFormat ：‘format’ does not contain a parsable");
            return "code:202，params error：‘format’ does not contain a parsable";
        } catch (IllegalArgumentException e) {
            FastLogUtils.eF(TAG, "syncNumberFormat ：the Format cannot format the given object");
            return "code:200，format error：the Format cannot format the given object";
        } catch (Exception e) {
            FastLogUtils.eF(TAG, "syncNumberFormat ：format error");
            return "code:200，format error";
        }
    }

}
