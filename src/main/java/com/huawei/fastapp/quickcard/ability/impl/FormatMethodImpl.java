/*
 * Provides formatting and rounding helpers. format wraps String.format with an English locale and
 * falls back to a plain value instead of throwing. The three rounding methods call
 * BigDecimal.setScale; two of them take the rounding mode by name (such as "ROUND_FLOOR"), map it
 * through ROUND_MODES, and use ROUND_HALF_UP for any unknown name.
 */
package com.huawei.fastapp.quickcard.ability.impl;

import android.util.Log;
import android.util.SparseArray;

import androidx.annotation.NonNull;

import com.huawei.fastapp.utils.FastLogUtils;

import java.math.BigDecimal;
import java.util.IllegalFormatException;
import java.util.Locale;

/**
 * do format
 *
 */
public class FormatMethodImpl {
    private static final String logTag = "FormatMethodImpl";

    /**
     * indexOfMode below returns a position, not a key. It equals the BigDecimal rounding constant
     * only because the keys are 0 to 6 with no gaps and SparseArray keeps them sorted.
     */
    private static final SparseArray<String> ROUND_MODES = new SparseArray<String>(7);

    static {
        ROUND_MODES.put(BigDecimal.ROUND_UP, "ROUND_UP");
        ROUND_MODES.put(BigDecimal.ROUND_DOWN, "ROUND_DOWN");
        ROUND_MODES.put(BigDecimal.ROUND_CEILING, "ROUND_CEILING");
        ROUND_MODES.put(BigDecimal.ROUND_FLOOR, "ROUND_FLOOR");
        ROUND_MODES.put(BigDecimal.ROUND_HALF_UP, "ROUND_HALF_UP");
        ROUND_MODES.put(BigDecimal.ROUND_HALF_DOWN, "ROUND_HALF_DOWN");
        ROUND_MODES.put(BigDecimal.ROUND_HALF_EVEN, "ROUND_HALF_EVEN");
    }

    /**
     * Linear search over the seven names; a null or unmatched name returns -1, and "ROUND_FLOOR"
     * returns 3.
     */
    private static int indexOfMode(String scaleMode) {
        for (int i = 0; i < ROUND_MODES.size(); i++) {
            if (ROUND_MODES.valueAt(i).equals(scaleMode)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * format according to format
     * for more info, refer Formatter
     *
     * @param format format
     * @param args args
     * @return string
     */
    public static String format(String format, Object... args) {
        // With no format string, the first argument comes back as text, or null when there are no
        // arguments.
        if (format == null) {
            return args != null && args.length > 0 ? String.valueOf(args[0]) : null;
        }
        try {
            // Locale.ENGLISH keeps '.' as the decimal separator, so format("%.2f", 1.5) gives
            // "1.50" on any device locale.
            return String.format(Locale.ENGLISH, format, args);
        } catch (IllegalFormatException e) {
            FastLogUtils.d(logTag, "can not format with " + format);
            FastLogUtils.print2Ide(Log.ERROR, "can not format with " + format);
            // A mismatched pattern such as "%d" with the argument "x" ends up here and returns
            // "x"; with no arguments the raw format string is returned.
            return args != null && args.length > 0 ? String.valueOf(args[0]) : format;
        }
    }

    /**
     * Rounds to zero decimals: 2.5 gives 3 under the default ROUND_HALF_UP and 2 under
     * "ROUND_DOWN". value must not be null.
     */
    public static long roundToLong(@NonNull BigDecimal value, String scaleMode) {
        int mode = indexOfMode(scaleMode);
        if (mode == -1) {
            mode = BigDecimal.ROUND_HALF_UP;
        }
        return value.setScale(0, mode).longValue();
    }

    /**
     * For example, 1.235 at scale 2 with "ROUND_DOWN" gives 1.23, and with an unknown mode name
     * gives 1.24; a null value gives NaN instead of throwing.
     */
    public static double roundWithMode(BigDecimal value, int scale, String scaleMode) {
        if (value != null) {
            int scaleModeInner = indexOfMode(scaleMode);
            if (scaleModeInner == -1) {
                scaleModeInner = BigDecimal.ROUND_HALF_UP;
            }
            return value.setScale(scale, scaleModeInner).doubleValue();
        } else {
            return Double.NaN;
        }

    }

    /**
     * Behaves like roundWithMode with the mode fixed at ROUND_HALF_UP, so 1.235 at scale 2 gives
     * 1.24 and a null value gives NaN.
     */
    public static double roundToDouble(BigDecimal value, int scale) {
        if (value != null) {
            return value.setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
        } else {
            return Double.NaN;
        }
    }
}
