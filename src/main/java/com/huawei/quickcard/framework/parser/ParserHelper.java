package com.huawei.quickcard.framework.parser;

import androidx.annotation.NonNull;

import com.huawei.quickapp.framework.utils.QAResourceUtils;
import com.huawei.quickcard.framework.value.QuickCardValue;

/**
 * Turns raw card attribute values into typed values for the processors: numbers, lengths such as
 * "12dp" or 12, percents such as "50%" (kept as a fraction), colors such as "#ff0000" or
 * "rgb(255,0,0)", ratios such as "16/9", booleans and strings. A value that cannot be read gives
 * the default.
 */
public final class ParserHelper {
    private static final String DP_SUFFIX = "dp";

    private static final String PERCENT_SUFFIX = "%";

    private ParserHelper() {
    }

    /**
     * A non-string value gives the default, which may be null.
     */
    @NonNull
    public static QuickCardValue parseToString(Object value, String defaultValue) {
        return new QuickCardValue.StringValue(value instanceof String ? (String) value : defaultValue);
    }

    /**
     * True for Boolean true, the text "true" in any case, or a non-zero number.
     */
    @NonNull
    public static QuickCardValue parseToBool(Object value) {
        boolean result = false;
        if (value instanceof Boolean) {
            result = (Boolean) value;
        } else if (value instanceof String) {
            result = Boolean.parseBoolean(((String) value).trim());
        } else if (value instanceof Number) {
            result = ((Number) value).doubleValue() != 0;
        }
        return new QuickCardValue.BooleanValue(result);
    }

    /**
     * An integer text gives an Integer, another number text a Float; unreadable text gives the
     * default.
     */
    @NonNull
    public static QuickCardValue parseToNumber(String text, Number defaultValue) {
        Number number = defaultValue;
        if (text != null) {
            String trimmed = text.trim();
            try {
                number = Integer.valueOf(trimmed);
            } catch (NumberFormatException e) {
                try {
                    number = Float.valueOf(trimmed);
                } catch (NumberFormatException e2) {
                    number = defaultValue;
                }
            }
        }
        return new QuickCardValue.NumberValue(number);
    }

    /**
     * A number is taken as a color int; a string is read as "#rrggbb", "rgb(...)", a color name
     * and the other forms that QAResourceUtils.getColor reads.
     */
    @NonNull
    public static QuickCardValue parseToColor(Object value, int defaultColor) {
        int color = defaultColor;
        if (value instanceof Number) {
            color = ((Number) value).intValue();
        } else if (value instanceof String) {
            color = QAResourceUtils.getColor((String) value, defaultColor);
        }
        return new QuickCardValue.NumberValue(color);
    }

    /**
     * A number or a number text, with or without the "dp" suffix, is a length in dp.
     */
    @NonNull
    public static QuickCardValue parseToDP(Object value, float defaultValue) {
        if (value instanceof Number) {
            return new QuickCardValue.DpValue(((Number) value).floatValue());
        }
        if (value instanceof String) {
            return new QuickCardValue.DpValue(parseFloat(stripSuffix(((String) value).trim(), DP_SUFFIX),
                defaultValue));
        }
        return new QuickCardValue.DpValue(defaultValue);
    }

    /**
     * A length in dp, or a percent ("50%" gives 0.5). Any other text, such as "auto", stays a
     * string, so the processors treat it as neither.
     */
    @NonNull
    public static QuickCardValue parseToSize(Object value) {
        if (value instanceof Number) {
            return new QuickCardValue.DpValue(((Number) value).floatValue());
        }
        if (!(value instanceof String)) {
            return QuickCardValue.EMPTY;
        }
        String text = ((String) value).trim();
        if (text.endsWith(PERCENT_SUFFIX)) {
            float percent = parseFloat(stripSuffix(text, PERCENT_SUFFIX), Float.NaN);
            return Float.isNaN(percent) ? new QuickCardValue.StringValue(text)
                : new QuickCardValue.Percent(percent / 100f);
        }
        float dp = parseFloat(stripSuffix(text, DP_SUFFIX), Float.NaN);
        return Float.isNaN(dp) ? new QuickCardValue.StringValue(text) : new QuickCardValue.DpValue(dp);
    }

    /**
     * A number, or a text "w/h", "w:h" or a plain number; a zero height or unreadable text gives
     * the default.
     */
    @NonNull
    public static QuickCardValue parseToRatio(Object value, float defaultValue) {
        float ratio = defaultValue;
        if (value instanceof Number) {
            ratio = ((Number) value).floatValue();
        } else if (value instanceof String) {
            String text = ((String) value).trim();
            int split = Math.max(text.indexOf('/'), text.indexOf(':'));
            if (split > 0) {
                float width = parseFloat(text.substring(0, split), Float.NaN);
                float height = parseFloat(text.substring(split + 1), Float.NaN);
                if (!Float.isNaN(width) && !Float.isNaN(height) && height != 0) {
                    ratio = width / height;
                }
            } else {
                ratio = parseFloat(text, defaultValue);
            }
        }
        return new QuickCardValue.NumberValue(ratio);
    }

    private static String stripSuffix(String text, String suffix) {
        return text.endsWith(suffix) ? text.substring(0, text.length() - suffix.length()) : text;
    }

    private static float parseFloat(String text, float defaultValue) {
        try {
            return Float.parseFloat(text.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
