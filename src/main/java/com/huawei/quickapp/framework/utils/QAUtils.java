package com.huawei.quickapp.framework.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

/**
 * Conversions of the loosely typed values that come from JS (numbers, numeric strings with a
 * "px" unit, booleans and their text) and a few runtime helpers.
 */
public class QAUtils {
    private static final String TAG = "QAUtils";

    private static final String PX = "px";

    private static final String PERCENT = "%";

    private static final long BYTES_PER_MB = 1024L * 1024L;

    public static boolean isUiThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * The text of a number without a trailing "px", trimmed; null for a null value.
     */
    private static String numberText(Object value) {
        if (value == null) {
            return null;
        }
        String text = value.toString().trim();
        if (text.endsWith(PX)) {
            text = text.substring(0, text.length() - PX.length()).trim();
        }
        return text;
    }

    /**
     * @return the value as a float, NaN when it is no number
     */
    public static float getFloat(Object value) {
        return getFloat(value, Float.NaN);
    }

    /**
     * @return the value as a float, df when it is no number
     */
    public static Float getFloat(Object value, Float df) {
        if (value instanceof Number) {
            return ((Number) value).floatValue();
        }
        String text = numberText(value);
        if (TextUtils.isEmpty(text)) {
            return df;
        }
        try {
            return Float.parseFloat(text);
        } catch (NumberFormatException e) {
            QALogUtils.w(TAG, "getFloat: not a number: " + text);
            return df;
        }
    }

    /**
     * @return the value as a double, NaN when it is no number
     */
    public static double getDouble(Object value) {
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        String text = numberText(value);
        if (TextUtils.isEmpty(text)) {
            return Double.NaN;
        }
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            QALogUtils.w(TAG, "getDouble: not a number: " + text);
            return Double.NaN;
        }
    }

    /**
     * @return the value as an int, its fraction cut off; 0 when it is no number
     */
    public static int getInt(Object value) {
        return getInteger(value, 0);
    }

    /**
     * @return the value as an int, its fraction cut off; df when it is no number
     */
    public static Integer getInteger(Object value, Integer df) {
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        String text = numberText(value);
        if (TextUtils.isEmpty(text)) {
            return df;
        }
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            try {
                return (int) Double.parseDouble(text);
            } catch (NumberFormatException e2) {
                QALogUtils.w(TAG, "getInteger: not a number: " + text);
                return df;
            }
        }
    }

    /**
     * @return the value as a long, its fraction cut off; 0 when it is no number
     */
    public static long getLong(Object value) {
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        String text = numberText(value);
        if (TextUtils.isEmpty(text)) {
            return 0L;
        }
        try {
            return Long.parseLong(text);
        } catch (NumberFormatException e) {
            try {
                return (long) Double.parseDouble(text);
            } catch (NumberFormatException e2) {
                QALogUtils.w(TAG, "getLong: not a number: " + text);
                return 0L;
            }
        }
    }

    /**
     * @return the value's text, df for null
     */
    public static String getString(Object value, String df) {
        if (value == null) {
            return df;
        }
        return value instanceof String ? (String) value : value.toString();
    }

    /**
     * @return a Boolean as it is, the text "true" or "false" as that value, df otherwise
     */
    public static Boolean getBoolean(Object value, Boolean df) {
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value != null) {
            String text = value.toString().trim();
            if ("true".equalsIgnoreCase(text)) {
                return Boolean.TRUE;
            }
            if ("false".equalsIgnoreCase(text)) {
                return Boolean.FALSE;
            }
        }
        return df;
    }

    /**
     * "50%" is 0.5; a plain number is taken as it is.
     *
     * @throws NumberFormatException when the text is no number
     */
    public static double parsePercent(String value) {
        String text = value.trim();
        if (text.endsWith(PERCENT)) {
            return Double.parseDouble(text.substring(0, text.length() - 1).trim()) / 100d;
        }
        return Double.parseDouble(text);
    }

    /**
     * A percentage of the range ("50%" of 255 is 127.5), or a plain number as it is.
     *
     * @throws NumberFormatException when the text is no number
     */
    public static double convertUnitOrPercent(String value, int range) {
        String text = value.trim();
        if (text.endsWith(PERCENT)) {
            return parsePercent(text) * range;
        }
        return Double.parseDouble(text);
    }

    /**
     * An angle in degrees from CSS text: "45deg", "0.5turn", "1.2rad" or "100grad"; a plain number
     * is degrees.
     *
     * @throws NumberFormatException when the text is no angle
     */
    public static double transformRotate(String value) {
        String text = value.trim();
        if (text.endsWith("deg")) {
            return Double.parseDouble(text.substring(0, text.length() - "deg".length()));
        }
        if (text.endsWith("grad")) {
            return Double.parseDouble(text.substring(0, text.length() - "grad".length())) * 0.9d;
        }
        if (text.endsWith("rad")) {
            return Math.toDegrees(Double.parseDouble(text.substring(0, text.length() - "rad".length())));
        }
        if (text.endsWith("turn")) {
            return Double.parseDouble(text.substring(0, text.length() - "turn".length())) * 360d;
        }
        return Double.parseDouble(text);
    }

    /**
     * @return memory available to the system, in MB; 0 without a context
     */
    public static long getAvailMemory(Context context) {
        if (context == null) {
            return 0L;
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return 0L;
        }
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        manager.getMemoryInfo(info);
        return info.availMem / BYTES_PER_MB;
    }
}
