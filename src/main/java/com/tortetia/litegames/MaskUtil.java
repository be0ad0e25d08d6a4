/*
 * Hides the middle of a string behind '*' and keeps a chosen number of leading and trailing
 * characters visible. Null or empty text gives "".
 */
package com.tortetia.litegames;

public class MaskUtil {
    public static String mask(String text, int prefixNoMaskLen, int suffixNoMaskLen) {
        if (text == null || text.length() <= 0) {
            return "";
        }

        // Negative lengths are treated as zero.
        int maskPrefixLen = Math.max(prefixNoMaskLen, 0);
        int maskSuffixLen = Math.max(suffixNoMaskLen, 0);
        int maskStartIndex = maskPrefixLen;
        int maskEndIndex = text.length() - maskSuffixLen;
        // When the kept parts would cover the whole text, only the first and last characters are
        // kept. For example, "abcdef" with 4 and 4 gives 6 <= 8, so the mask range becomes indices
        // 1 to 5.
        if (text.length() <= maskPrefixLen + maskSuffixLen) {
            // text is too short for the requested unmasked lengths
            maskStartIndex = 1;
            maskEndIndex = text.length() - 1;
        }

        String[] strings = StringUtils4.splitIntoThree(text, maskStartIndex, maskEndIndex);
        String prefixPart = StringUtils4.getOrEmpty(strings, 0);
        String maskPart = StringUtils4.getOrEmpty(strings, 1);
        String suffixPart = StringUtils4.getOrEmpty(strings, 2);

        char maskChar = '*';
        return StringUtils4.join("", prefixPart, StringUtils4.repeatChar(maskPart, maskChar), suffixPart);
    }
}
