/*
 * Fills {key} placeholders in i18n text from a JSON object, JSON array, map or list. Each tFormat
 * overload wraps its option in a ValueLookup and hands it to format. format scans the text with
 * PLACEHOLDER and asks the lookup for each key. The array and list overloads first turn the key
 * into an index through toIndex.
 */
package com.huawei.quickcard.utils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Fills the placeholders of an i18n text for $t: "{name}" takes the value named name from an
 * object or map, "{0}" the first value of an array or list. A placeholder with no value stays as
 * written.
 */
public final class I18nUtils {
    /**
     * The key is at least one character with no braces or whitespace, so "{}" and "{a b}" are left
     * as plain text.
     */
    private static final Pattern PLACEHOLDER = Pattern.compile("\\{([^{}\\s]+)\\}");

    private I18nUtils() {
    }

    public static String tFormat(String content, JSONObject option) {
        return format(content, key -> option == null ? null : option.opt(key));
    }

    public static String tFormat(String content, JSONArray option) {
        return format(content, key -> {
            int index = toIndex(key);
            // JSONArray.opt gives null for an index past the end, so only negative indexes need
            // checking here.
            return option == null || index < 0 ? null : option.opt(index);
        });
    }

    public static String tFormat(String content, Map option) {
        return format(content, key -> option == null ? null : option.get(key));
    }

    public static String tFormat(String content, List option) {
        return format(content, key -> {
            int index = toIndex(key);
            // List.get throws outside its range, so both bounds are checked before the call.
            return option == null || index < 0 || index >= option.size() ? null : option.get(index);
        });
    }

    private interface ValueLookup {
        Object find(String key);
    }

    private static String format(String content, ValueLookup lookup) {
        if (content == null) {
            return null;
        }
        Matcher matcher = PLACEHOLDER.matcher(content);
        // StringBuffer is used because Matcher.appendReplacement takes one.
        StringBuffer result = new StringBuffer();
        while (matcher.find()) {
            Object value = lookup.find(matcher.group(1));
            // JSONObject.NULL counts as no value, so a JSON null keeps the placeholder instead of
            // printing "null". For example, "{count} items" with count 3 gives "3 items".
            String replacement = (value == null || value == JSONObject.NULL)
                ? matcher.group() : String.valueOf(value);
            // quoteReplacement makes "$" and "\" in a value come out literally instead of being
            // read as group references.
            matcher.appendReplacement(result, Matcher.quoteReplacement(replacement));
        }
        matcher.appendTail(result);
        return result.toString();
    }

    private static int toIndex(String key) {
        try {
            return Integer.parseInt(key);
        } catch (NumberFormatException e) {
            // Non-numeric or overflowing keys become -1. "-1" itself also parses to -1, so every
            // negative index is treated as having no value.
            return -1;
        }
    }
}
