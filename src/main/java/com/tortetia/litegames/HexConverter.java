/*
 * Converts between byte arrays and hex strings. Both directions return an empty result for null or
 * empty input, and fromHexString also returns an empty array, after logging, on any parse failure.
 */
package com.tortetia.litegames;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.util.Locale;

public final class HexConverter {

    public static String toHexString(byte [] bytes) {
        if (bytes == null || bytes.length == 0) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF makes negative bytes positive: (byte)-1 gives "ff", and 10 gives
            // "a", which is padded below to "0a". Output is lowercase.
            String s = Integer.toHexString(bytes[i] & 0xFF);
            if (s.length() == 1) {
                builder.append('0');
            }
            builder.append(s);
        }
        return builder.toString();
    }

    public static byte [] fromHexString(String cipher) {
        if (TextUtils.isEmpty(cipher)) {
            return new byte[0];
        }
        try {
            cipher = cipher.toUpperCase(Locale.ENGLISH);
        } catch (Throwable throwable) {
            SecurityLogger.info("HexUtil", "hex string toUpperCase exception : " + throwable.getMessage());
            return new byte[0];
        }

        // Length is halved with integer division, so a trailing odd character is ignored: "ABC"
        // yields one byte.
        byte [] bytes = new byte[cipher.length() / 2];

        try {
            byte[] dataArr = cipher.getBytes("UTF-8");
            for (int i = 0; i < bytes.length; i++) {
                byte high = Byte.decode("0x" + new String(new byte[] {dataArr[i * 2]}, "UTF-8")).byteValue();
                byte low = Byte.decode("0x" + new String(new byte[] {dataArr[i * 2 + 1]}, "UTF-8")).byteValue();
                // For "FF", high 15 shifted left gives 240, and XOR 15 gives 255, stored as
                // (byte)-1. A non-hex character makes Byte.decode throw, and the whole result
                // becomes empty.
                bytes[i] = (byte) ((high << 4) ^ low);
            }
        } catch (UnsupportedEncodingException | NumberFormatException e) {
            SecurityLogger.info("HexUtil", "hex string 2 byte array exception : " + e.getMessage());
            return new byte[0];
        }
        return bytes;
    }

}
