package com.tortetia.litegames;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

/**
 * Join utils.
 */
public class JoinUtils {
    /**
     * Join strings.
     *
     * @param container String container
     * @param delimiter Delimiter
     * @return joined string
     */
    @NonNull
    public static String join(List<String> container, @Nullable String delimiter) {
        return join(container, delimiter, null, null);
    }

    /**
     * Join strings with prefix and postfix.
     *
     * @param container String container
     * @param delimiter Delimiter
     * @param prefix    String prefix
     * @param postfix   String postfix
     * @return joined string
     */
    @NonNull
    public static String join(List<String> container, @Nullable String delimiter, @Nullable String prefix,
                              @Nullable String postfix) {
        // A null or empty list yields "", with no prefix or postfix.
        if (container == null || container.isEmpty()) {
            return "";
        }
        return join(container.toArray(new String[]{}), delimiter, prefix, postfix);
    }

    /**
     * Join strings.
     *
     * @param container String container
     * @param delimiter Delimiter
     * @return joined string
     */
    @NonNull
    public static String join(@Nullable String[] container, @Nullable String delimiter) {
        return join(container, delimiter, null, null);
    }

    /**
     * Join strings with prefix and postfix.
     *
     * @param container String container
     * @param delimiter Delimiter
     * @param prefix    String prefix
     * @param postfix   String postfix
     * @return joined string
     */
    @NonNull
    public static String join(@Nullable String[] container, @Nullable String delimiter, @Nullable String prefix,
                              @Nullable String postfix) {
        if (container == null || container.length == 0) {
            return "";
        }
        // A null delimiter, prefix or postfix acts as an empty string.
        delimiter = NullSafe.nullToEmpty(delimiter);
        prefix = NullSafe.nullToEmpty(prefix);
        postfix = NullSafe.nullToEmpty(postfix);

        StringBuilder result = new StringBuilder();
        // The prefix and postfix wrap every element, and the delimiter goes only between elements.
        // Example: ["a","b"] with ",", "<", ">" gives "<a>,<b>". A null element is appended as
        // "null".
        result.append(prefix).append(container[0]).append(postfix);
        for (int i = 1; i < container.length; i++) {
            result.append(delimiter).append(prefix).append(container[i]).append(postfix);
        }
        return result.toString();
    }
}
