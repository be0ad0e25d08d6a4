/*
 * Static helpers that turn loosely typed values into booleans, colors, floats, strings and
 * primitive arrays. When input is missing or cannot be parsed, they fall back to a caller-supplied
 * default or to null. They also report results to JSCallback callbacks, convert sizes between web
 * and native pixels using the display density, and compare floats within EPSILON. The methods
 * share no state; several delegate to QAUtils or QAResourceUtils, and the parsers log failures
 * through LogUtils.
 */
package com.huawei.fastapp.webapp.utils;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.huawei.quickapp.framework.bridge.JSCallback;
import com.huawei.quickapp.framework.common.Result;
import com.huawei.quickapp.framework.utils.QAResourceUtils;
import com.huawei.quickapp.framework.utils.QAUtils;

import java.util.Locale;

/**
 * utils
 *
 */
public class Utils {
    public static final String PARAM_DATA = "data";

    /**
     * notifyFail writes the failure code into the caller's data object under this key, and writes
     * the message under PARAM_ERROR_MESSAGE.
     */
    public static final String PARAM_ERROR_CODE = "errCode";

    public static final String PARAM_ERROR_MESSAGE = "errMsg";

    /**
     * float epsilon
     */
    public static final float EPSILON = 0.0001f;
    private static final String TAG = "Utils";

    /**
     * Boolean getBoolean
     *
     * @param value obj
     * @param def def
     * @return Boolean
     */
    public static Boolean getBoolean(@Nullable Object value, @Nullable Boolean def) {
        return QAUtils.getBoolean(value, def);
    }

    /**
     * boolean getBooleanAsWx
     *
     * @param rawValue obj
     * @param def def
     * @return boolean
     */
    public static boolean getBooleanAsWx(@Nullable Object rawValue, @Nullable String def) {
        // A null default is replaced by "false" before the lookup.
        String value = getString(rawValue, def == null ? "false" : def);
        // Only a case-insensitive "false" gives false; any other string, such as "0" or "no",
        // gives true.
        return !"false".equalsIgnoreCase(value);
    }

    /**
     * int getColor
     *
     * @param value obj
     * @return int
     */
    public static int getColor(Object value) {
        // Uses a fixed fallback color when value is null, blank or cannot be parsed.
        return getColor(value, 0x80808080);
    }

    /**
     * int getColor
     *
     * @param value obj
     * @param defaultColor default color
     * @return int
     */
    public static int getColor(Object value, int defaultColor) {
        if (value == null) {
            return defaultColor;
        }
        String colorString = value.toString().trim();
        if (TextUtils.isEmpty(colorString)) {
            return defaultColor;
        }
        // Nine-character "#RRGGBBAA" strings are read with alpha last, so "#FF000080" gives red
        // 255, green 0, blue 0 and alpha 128, which Color.argb then takes with alpha first.
        if (colorString.length() == 9 && colorString.startsWith("#")) {
            char[] chars = colorString.toCharArray();
            int red, green, blue, alpha;
            try {
                red = Integer.decode("0x" + chars[1] + chars[2]);
                green = Integer.decode("0x" + chars[3] + chars[4]);
                blue = Integer.decode("0x" + chars[5] + chars[6]);
                alpha = Integer.decode("0x" + chars[7] + chars[8]);
            } catch (NumberFormatException e) {
                return defaultColor;
            }
            return Color.argb(alpha, red, green, blue);
        }
        // Any other shape, such as "#FF0000" or a color name, is resolved by QAResourceUtils with
        // the same fallback.
        return QAResourceUtils.getColor(colorString, defaultColor);
    }

    /**
     * float getFloat
     *
     * @param value obj
     * @param defaultValue default value
     * @return float
     */
    public static float getFloat(Object value, float defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        String dataString = value.toString();
        if (TextUtils.isEmpty(dataString)) {
            return defaultValue;
        }
        // Trimming after the first empty check catches all-whitespace input such as "  ", which
        // returns the default before reaching the parser.
        dataString = dataString.trim();
        if (TextUtils.isEmpty(dataString)) {
            return defaultValue;
        }
        float result;
        try {
            result = Float.parseFloat(dataString);
        } catch (NumberFormatException e) {
            // A non-numeric string like "1.5x" is logged and yields the default; "  2.5 " parses
            // to 2.5.
            LogUtils.e(TAG, "parse float data error", e);
            return defaultValue;
        }
        return result;
    }

    /**
     * String getString
     *
     * @param value obj
     * @param def def
     * @return String
     */
    public static String getString(@Nullable Object value, @Nullable String def) {
        return QAUtils.getString(value, def);
    }

    /**
     * isRtl
     *
     * @return isRtl
     */
    public static boolean isRtl() {
        // getLayoutDirectionFromLocale needs API 17, so older devices always report left-to-right.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                && TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * notify fail
     *
     * @param code code
     * @param message message
     * @param onFailCallback onFailCallback
     * @param data data
     * @return JSONObject
     */
    public static JSONObject notifyFail(int code, String message, JSCallback onFailCallback, JSONObject data) {
        // When present, the callback receives a fail Result, and the same code and message are
        // also stored into data; a null data is returned as null.
        if (onFailCallback != null) {
            onFailCallback.invoke(Result.builder().fail(message, code));
        }
        if (data != null) {
            data.put(PARAM_ERROR_MESSAGE, message);
            data.put(PARAM_ERROR_CODE, code);
        }
        return data;
    }

    /**
     * Sends data to the callback, if one is given, wrapped in a success Result.
     */
    public static JSONObject notifySuccess(JSONObject data, JSCallback onSuccessCallback, JSONObject result) {
        if (onSuccessCallback != null) {
            onSuccessCallback.invoke(Result.builder().success(data));
        }
        if (result != null) {
            return data;
        }
        return null;
    }

    /**
     * Sends a success Result with no payload to the callback, if one is given.
     */
    public static JSONObject notifySuccess(JSCallback onSuccessCallback, JSONObject result) {
        if (onSuccessCallback != null) {
            onSuccessCallback.invoke(Result.builder().success());
        }
        if (result != null) {
            result = new JSONObject();
        }
        return result;
    }

    /**
     * Splits comma-separated decimals, so "1,-2,127" gives {1, -2, 127}. Pieces are not trimmed
     * and must fit in -128..127, so "1, 2" or "200" makes the whole call return null, as does null
     * or empty input. String.split drops trailing empty pieces, so "1,2," gives two bytes, while a
     * leading comma fails.
     */
    public static byte[] parseBytesArray(String strs) {
        if (TextUtils.isEmpty(strs)) {
            return null;
        }
        String[] split = strs.split(",");
        byte[] result = new byte[split.length];
        try {
            for (int i = 0; i < split.length; i++) {
                result[i] = Byte.parseByte(split[i]);
            }
        } catch (NumberFormatException e) {
            LogUtils.e(TAG, "parse byte array error, -3", e);
            return null;
        }
        return result;
    }

    /**
     * Same scheme for floats, but Float.parseFloat trims each piece, so "1.5, 2" gives {1.5, 2.0};
     * any unparsable piece makes the result null.
     */
    public static float[] parseNumberArray(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        String[] split = text.split(",");
        float[] result = new float[split.length];
        try {
            for (int i = 0; i < split.length; i++) {
                result[i] = Float.parseFloat(split[i]);
            }
        } catch (NumberFormatException e) {
            LogUtils.e(TAG, "parse float array error, -3", e);
            return null;
        }
        return result;
    }

    /**
     * Same scheme for shorts, limited to -32768..32767 and without trimming; "40000" yields null.
     */
    public static short[] parseShortArray(String strs) {
        if (TextUtils.isEmpty(strs)) {
            return null;
        }
        String[] split = strs.split(",");
        short[] result = new short[split.length];
        try {
            for (int i = 0; i < split.length; i++) {
                result[i] = Short.parseShort(split[i]);
            }
        } catch (NumberFormatException e) {
            LogUtils.e(TAG, "parse short array error, -3", e);
            return null;
        }
        return result;
    }

    /**
     * True when the difference is at most EPSILON, so 1.00005 and 1.0 compare equal while 1.0002
     * and 1.0 do not.
     */
    public static boolean equal(float a, float b) {
        return !(Math.abs(a - b) > EPSILON);
    }

    /**
     * Strips a trailing "px" and parses the rest with no scaling, so "12px" and "12" both give
     * 12.0. The length check leaves a bare "px" intact, so it fails to parse and the default is
     * returned.
     */
    public static float pxAlignToWeixin(Context context, String padding, float defaultValue) {
        if (TextUtils.isEmpty(padding)) {
            return defaultValue;
        }
        if (padding.length() > 2 && padding.endsWith("px")) {
            padding = padding.substring(0, padding.length() - 2);
        }
        if (TextUtils.isEmpty(padding)) {
            return defaultValue;
        }
        float result = defaultValue;
        try {
            result = Float.valueOf(padding);
        } catch (NumberFormatException e) {
            LogUtils.e(TAG, "number format error: " + e.getMessage());
        }
        return result;
    }

    /**
     * res change
     *
     * @param context context
     * @param valueDipWeb web res
     * @return native res
     */
    public static float pxFromWebToNative(Context context, float valueDipWeb) {
        DisplayMetrics mDisplayMetrics = context.getResources().getDisplayMetrics();
        // Adding 0.5 before the int cast rounds positive values to the nearest whole pixel: at
        // density 3, 10.2 becomes 31.1 and then 31. Negative values truncate toward zero, so -10
        // gives -29.
        return (int) (valueDipWeb * mDisplayMetrics.density + 0.5f);
    }

    /**
     * Parses like pxAlignToWeixin, then scales through pxFromWebToNative, so "12px" at density 2
     * gives 24.0; unparsable text returns the unscaled default.
     */
    public static float pxFromWebToNative(Context context, String padding, float defaultValue) {
        if (TextUtils.isEmpty(padding)) {
            return defaultValue;
        }
        if (padding.length() > 2 && padding.endsWith("px")) {
            padding = padding.substring(0, padding.length() - 2);
        }
        if (TextUtils.isEmpty(padding)) {
            return defaultValue;
        }
        float result = defaultValue;
        try {
            result = Utils.pxFromWebToNative(context, Float.valueOf(padding));
        } catch (NumberFormatException e) {
            LogUtils.e(TAG, "number format error: " + e.getMessage());
        }
        return result;
    }

    /**
     * res change
     *
     * @param context context
     * @param valueDip native res
     * @return web res
     */
    public static float pxFromNativeToWeb(Context context, float valueDip) {
        DisplayMetrics mDisplayMetrics = context.getResources().getDisplayMetrics();
        // Inverse rounding: 31 at density 3 gives 10.83, cast to 10, so a round trip through both
        // methods can differ from the input.
        return (int) (valueDip / mDisplayMetrics.density + 0.5f);
    }
}
