/*
 * Formats dates with SimpleDateFormat instances cached per thread and per pattern. Because each
 * thread keeps its own map, no instance is shared between threads and no locking is needed.
 */
package com.tortetia.litegames;

import androidx.annotation.Nullable;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class DateFormatCache {
    private static ThreadLocal<Map<String, SimpleDateFormat>> formatters = new ThreadLocal<Map<String, SimpleDateFormat>>() {

        @Nullable
        @Override
        protected Map<String, SimpleDateFormat> initialValue() {
            // Each thread starts with an empty map that grows as it first uses each pattern.
            return new HashMap<>(0);
        }
    };

    public static String formatDate(Date date, String pattern) {
        return getFormat(pattern).format(date);
    }

    private static SimpleDateFormat getFormat(String pattern) {
        Map<String, SimpleDateFormat> map = formatters.get();
        SimpleDateFormat simpleDateFormat = map.get(pattern);
        if (simpleDateFormat == null) {
            // The default locale is captured when the instance is created, so later locale changes
            // do not affect formats already cached for that pattern.
            simpleDateFormat = new SimpleDateFormat(pattern, Locale.getDefault());
            map.put(pattern, simpleDateFormat);
        }
        return simpleDateFormat;
    }
}
