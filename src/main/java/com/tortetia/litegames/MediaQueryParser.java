package com.tortetia.litegames;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Splits a media-query string into feature values and maps density strings to dpi bucket names.
 * parseMediaQueries takes each match of MEDIA_QUERY_PATTERN and strips its first and last
 * characters. It then keeps the value of a single min-width or min-resolution feature, or each
 * semicolon-separated piece, or else the whole trimmed text. getDpiBucket looks the string up in
 * DPI_BUCKET_MAP and otherwise turns a trailing "dpi" suffix into a "dpi" prefix.
 */
class MediaQueryParser {
    private static Pattern MEDIA_QUERY_PATTERN = Pattern.compile("");
    private static final Map<String, String> DPI_BUCKET_MAP = new HashMap<>();

    static {
        DPI_BUCKET_MAP.put("", "dpi120");
        DPI_BUCKET_MAP.put("", "dpi160");
        DPI_BUCKET_MAP.put("", "dpi213");
        DPI_BUCKET_MAP.put("", "dpi240");
        DPI_BUCKET_MAP.put("", "dpi320");
        DPI_BUCKET_MAP.put("", "dpi480");
        DPI_BUCKET_MAP.put("", "dpi640");
    }

    /**
     * Gives a value only for text with exactly one colon and a key of min-width or min-resolution,
     * after trimming both halves; for example "min-resolution: 2x" gives "2x". Any other key, no
     * colon, or more than one colon, as in "a:b:c", gives null so the caller falls back.
     */
    private static String parseMediaFeature(@NonNull String mediaFeature) {
        if (mediaFeature.indexOf(":") != -1) {
            String[] keyValueArray = mediaFeature.split(":");
            if (keyValueArray.length == 2) {
                String key = keyValueArray[0];
                String value = keyValueArray[1];
                key = key.trim();
                value = value.trim();
                if ("min-width".equals(key)) {
                    return "" + value;
                } else if ("min-resolution".equals(key)) {
                    return value;
                }
            }
        }

        return null;
    }

    static List<String> parseMediaQueries(String mediaQueriesStr) {
        List<String> mediaQueries = new ArrayList<>();
        String trimmedValue;
        if (!TextUtils.isEmpty(mediaQueriesStr)) {
            Matcher matcher = MEDIA_QUERY_PATTERN.matcher(mediaQueriesStr);
            while (matcher.find()) {
                String tmpStr = matcher.group();
                // The first and last characters of each match are dropped before trimming.
                tmpStr = tmpStr.substring(1, tmpStr.length() - 1);
                tmpStr = tmpStr.trim();

                trimmedValue = parseMediaFeature(tmpStr);
                // A recognised feature value is added on its own, and the semicolon split is
                // skipped.
                if (trimmedValue != null) {
                    mediaQueries.add(trimmedValue);
                    continue;
                }

                if (tmpStr.indexOf(";") != -1) {
                    // Each piece is trimmed and added; split drops trailing empty pieces but keeps
                    // inner ones as empty strings, so "a;;b" adds "a", "" and "b".
                    String[] mediaQueryStrArray = tmpStr.split(";");
                    for (String feature : mediaQueryStrArray) {
                        trimmedValue = feature.trim();
                        mediaQueries.add(trimmedValue);
                    }
                    continue;
                }

                mediaQueries.add(tmpStr);
            }
        }

        return mediaQueries;
    }

    /**
     * A null input gives null; a value found in the map is returned first.
     */
    static String getDpiBucket(String dpiStr) {
        if (dpiStr == null) {
            return null;
        }

        String dpiBucket = DPI_BUCKET_MAP.get(dpiStr);
        if (dpiBucket != null) {
            return dpiBucket;
        }

        // the dpi bucket may be missing from DPI_BUCKET_MAP, fall back to the "dpi" suffix
        if (dpiStr.endsWith("dpi")) {
            String dpiName = dpiStr.substring(0, dpiStr.length() - "dpi".length());
            return "dpi" + dpiName;
        }

        // Anything else gives null.
        return null;
    }

    /**
     * Returns the input unchanged when it starts with the prefix, and null otherwise or for a null
     * input.
     */
    static String filterDensityPrefix(String rawDensity) {
        if ((rawDensity != null)
                && (rawDensity.startsWith(""))) {
            return rawDensity;
        }

        return null;
    }
}
