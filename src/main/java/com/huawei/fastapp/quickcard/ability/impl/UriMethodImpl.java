package com.huawei.fastapp.quickcard.ability.impl;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

public class UriMethodImpl {

    /**
     * Characters callers can pass as allow to keep URL delimiters unescaped.
     */
    public static final String RESERVED_CHARS = "#$&+,/:;=?@";

    /**
     * encode urls
     *
     * @param html text to encode
     * @param allow characters to leave unencoded
     * @return encoded text, or an empty string for empty input
     */
    public static String encode(String html, @Nullable String allow) {
        // Null or empty input yields "", never null. Example: encode("a b/c", "/") gives
        // "a%20b/c".
        return TextUtils.isEmpty(html) ? "" : Uri.encode(html, allow);
    }

    /**
     * decode urls
     *
     * @param encodedString text to decode
     * @return decoded text, or an empty string for empty input
     */
    public static String decode(String encodedString) {
        // Null or empty input yields "". Example: "a%20b" decodes to "a b".
        return TextUtils.isEmpty(encodedString) ? "" : Uri.decode(encodedString);
    }
}
