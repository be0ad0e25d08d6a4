// Stand-in for the HwID SDK's StringUtil: replace fills a text from pairs of a pattern (a regular
// expression) and the literal text to put where it matches.
package com.huawei.hwid.core.util;

import java.util.regex.Matcher;

public final class StringUtil {
    private StringUtil() {
    }

    /**
     * @param pairs pattern, replacement, pattern, replacement...; an odd last pattern is ignored
     * @return the text with every pair applied in order; "" for a null text
     */
    public static String replace(String text, String[] pairs) {
        if (text == null) {
            return "";
        }
        String result = text;
        if (pairs != null) {
            for (int index = 0; index + 1 < pairs.length; index += 2) {
                if (pairs[index] != null) {
                    String replacement = pairs[index + 1] == null ? "" : pairs[index + 1];
                    result = result.replaceAll(pairs[index], Matcher.quoteReplacement(replacement));
                }
            }
        }
        return result;
    }
}
