package com.tortetia.litegames;

import java.util.List;

import kotlin.text.StringsKt;

/**
 * CharSequence helpers behind StringUtils2. Methods taking {@code mask} follow the Kotlin
 * default-argument convention: bit 1 &lt;&lt; i set means the i-th parameter after the receiver
 * takes its default value; {@code marker} is unused.
 */
public final class CharSequenceOps {
    private static final int SECOND = 2;
    private static final int THIRD = 4;

    private CharSequenceOps() {
    }

    public static boolean contains(CharSequence sequence, char c, boolean ignoreCase, int mask, Object marker) {
        return StringsKt.contains(sequence, c, (mask & SECOND) == 0 && ignoreCase);
    }

    public static boolean contains(CharSequence sequence, CharSequence other, boolean ignoreCase, int mask,
        Object marker) {
        return StringsKt.contains(sequence, other, (mask & SECOND) == 0 && ignoreCase);
    }

    public static boolean endsWith(CharSequence sequence, char c, boolean ignoreCase, int mask, Object marker) {
        return StringsKt.endsWith(sequence, c, (mask & SECOND) == 0 && ignoreCase);
    }

    public static int indexOf(CharSequence sequence, char c, int startIndex, boolean ignoreCase, int mask,
        Object marker) {
        return StringsKt.indexOf(sequence, c, (mask & SECOND) != 0 ? 0 : startIndex,
            (mask & THIRD) == 0 && ignoreCase);
    }

    public static int indexOf(CharSequence sequence, String string, int startIndex, boolean ignoreCase, int mask,
        Object marker) {
        return StringsKt.indexOf(sequence, string, (mask & SECOND) != 0 ? 0 : startIndex,
            (mask & THIRD) == 0 && ignoreCase);
    }

    public static int lastIndexOf(CharSequence sequence, char c, int startIndex, boolean ignoreCase, int mask,
        Object marker) {
        return StringsKt.lastIndexOf(sequence, c, (mask & SECOND) != 0 ? StringsKt.getLastIndex(sequence) : startIndex,
            (mask & THIRD) == 0 && ignoreCase);
    }

    public static List<String> split(CharSequence sequence, char[] delimiters, boolean ignoreCase, int limit,
        int mask, Object marker) {
        return StringsKt.split(sequence, delimiters, (mask & SECOND) == 0 && ignoreCase,
            (mask & THIRD) != 0 ? 0 : limit);
    }

    public static String substringAfter(String text, char delimiter, String missingDelimiterValue, int mask,
        Object marker) {
        return StringsKt.substringAfter(text, delimiter, (mask & SECOND) != 0 ? text : missingDelimiterValue);
    }

    public static String removeSuffix(String text, CharSequence suffix) {
        return StringsKt.removeSuffix(text, suffix);
    }

    public static String removePrefix(String text, CharSequence prefix) {
        return StringsKt.removePrefix(text, prefix);
    }

    public static String removeSurrounding(String text, CharSequence delimiter) {
        return StringsKt.removeSurrounding(text, delimiter);
    }

    public static CharSequence trim(CharSequence sequence) {
        return StringsKt.trim(sequence);
    }
}
