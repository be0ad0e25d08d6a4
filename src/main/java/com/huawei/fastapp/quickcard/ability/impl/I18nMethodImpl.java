/*
 * Fills brace placeholders such as "{0}" or "{name}" in localized text, with one entry point per
 * argument type. Each plain variant returns the text unchanged when I18nParser finds no
 * placeholder. Otherwise it extracts the placeholder keys, splits the text on the same pattern,
 * and passes both arrays plus the arguments to the I18nParser formatter for that argument type.
 * Primitive arrays are wrapped as Lists so they share formatList. Each WithContext variant first
 * picks a plural text for the count through resolveValue and the JEXL context, then formats that
 * text the same way.
 */
package com.huawei.fastapp.quickcard.ability.impl;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.quickcard.i18n.I18nParser;
import com.huawei.fastapp.utils.wrapper.BooleanListWrapper;
import com.huawei.fastapp.utils.wrapper.DoubleListWrapper;
import com.huawei.fastapp.utils.wrapper.IntegerListWrapper;
import com.huawei.fastapp.utils.wrapper.LongListWrapper;

import java.util.List;
import java.util.Map;

import org.apache.commons.jexl3.JexlContext;

/**
 * do quick card i18n format
 *
 */
public class I18nMethodImpl {
    public static final int FLAG_DEFAULT = 1;
    private static final String logTag = "I18nMethodImpl";

    public static String formatObjects(String original, Object[] args) {
        String formatted = original;
        if (!I18nParser.hasBracePlaceholder(formatted)) {
            return formatted;
        }
        // A placeholder name is one or more ASCII letters, digits or underscores, so "{a-b}" does
        // not match. The second pattern names the brace characters handed to extractMatches along
        // with the matches.
        String[] keys = I18nParser.extractMatches(formatted, "\\{([a-z]|[A-Z]|[0-9]|_)+\\}", "\\{|\\}");
        // The text is split on the same placeholder pattern, so the pieces and the keys come from
        // one consistent reading of the string.
        String[] values = I18nParser.splitByRegex(formatted, "\\{([a-z]|[A-Z]|[0-9]|_)+\\}");
        formatted = I18nParser.formatWithObjectArray(values, keys, args);
        return formatted;
    }

    /**
     * The count selects the plural form before any placeholder is filled, so the chosen text, not
     * pluralScript itself, is what gets formatted.
     */
    public static String formatBooleansWithContext(String pluralScript, double count, JexlContext context, boolean[] args) {
        String pluralText = resolveValue(pluralScript, count, context);
        // The wrapper presents the boolean array as a List, letting the shared formatList path
        // fill it like the int, long and double variants.
        return formatList(pluralText, new BooleanListWrapper(args));
    }

    public static String formatBooleans(String original, boolean[] args) {
        return formatList(original, new BooleanListWrapper(args));
    }

    public static String formatDoublesWithContext(String pluralScript, double count, JexlContext context, double[] args) {
        String pluralText = resolveValue(pluralScript, count, context);
        return formatList(pluralText, new DoubleListWrapper(args));
    }

    public static String formatDoubles(String original, double[] args) {
        return formatList(original, new DoubleListWrapper(args));
    }

    public static String formatIntsWithContext(String pluralScript, double count, JexlContext context, int[] args) {
        String pluralText = resolveValue(pluralScript, count, context);
        return formatList(pluralText, new IntegerListWrapper(args));
    }

    public static String formatInts(String original, int[] args) {
        return formatList(original, new IntegerListWrapper(args));
    }

    /**
     * JSONArray arguments bypass formatList and go to formatJsonArray, which uses the
     * JSONArray-specific formatter.
     */
    public static String formatJsonArrayWithContext(String pluralScript, double count, JexlContext context, JSONArray args) {
        String pluralText = resolveValue(pluralScript, count, context);
        return formatJsonArray(pluralText, args);
    }

    public static String formatJsonArray(String original, JSONArray args) {
        String formatted = original;
        if (!I18nParser.hasBracePlaceholder(formatted)) {
            return formatted;
        }
        String[] keys = I18nParser.extractMatches(formatted, "\\{([a-z]|[A-Z]|[0-9]|_)+\\}", "\\{|\\}");
        String[] values = I18nParser.splitByRegex(formatted, "\\{([a-z]|[A-Z]|[0-9]|_)+\\}");
        formatted = I18nParser.formatWithJsonArray(values, keys, args);
        return formatted;
    }

    public static String formatJsonObjectWithContext(String pluralScript, double count, JexlContext context, JSONObject args) {
        String pluralText = resolveValue(pluralScript, count, context);
        return formatJsonObject(pluralText, args);
    }

    /**
     * Same extract-and-split steps as formatList; keys, text pieces and the object go to
     * formatWithJsonObject.
     */
    public static String formatJsonObject(String original, JSONObject args) {
        String formatted = original;
        if (!I18nParser.hasBracePlaceholder(formatted)) {
            return formatted;
        }
        String[] keys = I18nParser.extractMatches(formatted, "\\{([a-z]|[A-Z]|[0-9]|_)+\\}", "\\{|\\}");
        String[] values = I18nParser.splitByRegex(formatted, "\\{([a-z]|[A-Z]|[0-9]|_)+\\}");
        formatted = I18nParser.formatWithJsonObject(values, keys, args);
        return formatted;
    }

    public static String formatLongsWithContext(String pluralScript, double count, JexlContext context, long[] args) {
        String pluralText = resolveValue(pluralScript, count, context);
        return formatList(pluralText, new LongListWrapper(args));
    }

    public static String formatLongs(String original, long[] args) {
        return formatList(original, new LongListWrapper(args));
    }

    /**
     * Map arguments follow the same plural-then-format order and finish in formatWithMap.
     */
    public static String formatMapWithContext(String pluralScript, double count, JexlContext context, Map<Object, Object> args) {
        String pluralText = resolveValue(pluralScript, count, context);
        return formatMap(pluralText, args);
    }

    public static String formatMap(String original, Map<Object, Object> args) {
        String formatted = original;
        if (!I18nParser.hasBracePlaceholder(formatted)) {
            return formatted;
        }
        String[] keys = I18nParser.extractMatches(formatted, "\\{([a-z]|[A-Z]|[0-9]|_)+\\}", "\\{|\\}");
        String[] values = I18nParser.splitByRegex(formatted, "\\{([a-z]|[A-Z]|[0-9]|_)+\\}");
        formatted = I18nParser.formatWithMap(values, keys, args);
        return formatted;
    }

    public static String formatObjectsWithContext(String pluralScript, double count, JexlContext context, Object[] args) {
        String pluralText = resolveValue(pluralScript, count, context);
        return formatObjects(pluralText, args);
    }

    // select the plural text matching the given count
    public static String resolveValue(String optionValue, double value, JexlContext context) {
        // The count is a double, so integer counts from callers reach selectPluralText widened.
        return I18nParser.selectPluralText(optionValue, value, context);
    }

    /**
     * Shared path for the four primitive-array variants; T is whatever element type the wrapper
     * exposes.
     */
    private static <T> String formatList(String original, List<T> args) {
        String formatted = original;
        if (!I18nParser.hasBracePlaceholder(formatted)) {
            return formatted;
        }
        String[] keys = I18nParser.extractMatches(formatted, "\\{([a-z]|[A-Z]|[0-9]|_)+\\}", "\\{|\\}");
        String[] values = I18nParser.splitByRegex(formatted, "\\{([a-z]|[A-Z]|[0-9]|_)+\\}");
        formatted = I18nParser.formatWithList(values, keys, args);
        return formatted;
    }

    public static void warnVariableUsage(String key) {
        // For key "name" the logged warning reads: if you want to use variable, use name instead
        // of "name".
        I18nParser.logWarning("if you want to use variable, use " + key + " instead of \"" + key + "\"");
    }
}
