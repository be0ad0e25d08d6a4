/*
 * Turns a byte array into lowercase hex text, two characters per byte; null input gives an empty
 * string.
 */
package com.tortetia.litegames;

import androidx.annotation.NonNull;

/**
 * 十六进制字符串
 */
public class HexUtils2 {
    private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();
    @NonNull
    public static String toHexString(byte[] data) {
        return data != null? new String(encodeHex(data, HEX_DIGITS)):"";
    }

    private static char[] encodeHex(byte[] data, char[] toDigits) {
        int l = data.length;
        char[] out = new char[l << 1];
        int i = 0;

        for(int outIndex = 0; i < l; ++i) {
            // High nibble first: byte 0x3F gives '3' then 'f'; masking before the unsigned shift
            // keeps negative bytes in the range 0 to 15.
            out[outIndex++] = toDigits[(240 & data[i]) >>> 4];
            out[outIndex++] = toDigits[15 & data[i]];
        }

        return out;
    }
}
