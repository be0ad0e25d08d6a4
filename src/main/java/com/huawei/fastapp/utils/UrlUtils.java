/*
 * Escapes a URL one code point at a time. Digits, ASCII letters and the characters ":/?=-&" are
 * kept as they are, and every other character is URL-encoded twice with UTF-8.
 */
package com.huawei.fastapp.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.regex.Pattern;

public class UrlUtils {
    private static final String TAG = "UrlUtils";
    private static final Pattern LETTERS_PATTERN = Pattern.compile("[a-zA-Z]+");

    public static boolean isLetters(String source) {
        // Matches the whole string, so "" or any non-letter character gives false.
        return LETTERS_PATTERN.matcher(source).matches();
    }

    public static String encodeUrl(String url) {
        if (url == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        String tmp;
        int length = url.length();
        // Steps by code point so that a surrogate pair is handled as one character.
        for (int i = 0; i < length; i += Character.charCount(url.codePointAt(i))) {
            tmp = new String(Character.toChars(url.codePointAt(i)));
            // Character.isDigit accepts any Unicode digit, so non-ASCII digits are also kept
            // unencoded.
            if (!Character.isDigit(url.codePointAt(i)) && !isLetters(tmp) && !":/?=-&".contains(tmp)) {
                try {
                    tmp = URLEncoder.encode(tmp, StandardCharsets.UTF_8.name());
                    // The second pass encodes the '%' and '+' produced by the first: a space
                    // becomes "+" and then "%2B", and "#" becomes "%23" and then "%2523".
                    tmp = URLEncoder.encode(tmp, StandardCharsets.UTF_8.name());
                } catch (UnsupportedEncodingException ex) {
                    FastLogUtils.w(TAG, "encode url failed.");
                }
            }
            sb.append(tmp);
        }
        return sb.toString();
    }
}
