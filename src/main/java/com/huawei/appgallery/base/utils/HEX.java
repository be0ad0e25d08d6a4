/*
 * Each byte's high and low four bits pick characters from a lower-case digit table; upper case is
 * made afterwards from the whole string.
 */
package com.huawei.appgallery.base.utils;

import java.util.Locale;

/**
 * Hexadecimal text of bytes, two digits a byte.
 */
public final class HEX {
    private static final char[] DIGITS = "0123456789abcdef".toCharArray();

    private HEX() {
    }

    /**
     * Lower-case digits; "" for null.
     */
    public static String encodeString(byte[] data) {
        return encodeString(data, false);
    }

    public static String encodeString(byte[] data, boolean upperCase) {
        if (data == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (byte b : data) {
            // The mask matters because bytes are signed: -1 shifted right by 4 stays -1, and &
            // 0x0f turns it into 15, giving "f".
            sb.append(DIGITS[(b >> 4) & 0x0f]).append(DIGITS[b & 0x0f]);
        }
        return upperCase ? sb.toString().toUpperCase(Locale.ENGLISH) : sb.toString();
    }
}
