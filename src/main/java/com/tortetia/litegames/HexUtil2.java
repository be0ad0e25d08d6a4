/*
 * Converts between byte arrays and lowercase hex strings, two characters per byte. Both directions
 * give an empty result for null or empty input. Parsing uppercases the string, decodes each pair
 * of digits separately, and gives an empty array rather than a partial one when any digit fails.
 */
package com.tortetia.litegames;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.util.Locale;

public final class HexUtil2 {

    /**
     * 数组转成16进制字符串
     *
     * @param data 需要转换的数据
     * @return String
     */
    public static String toHexString(byte[] data) {
        if ((data == null) || (data.length == 0)) {
            return "";
        }

        StringBuilder sb = new StringBuilder();

        String hexTmp;

        for (int idx = 0; idx < data.length; idx++) {
            // Masking with 0xFF turns the signed byte into 0..255, so -1 becomes "ff" instead of
            // "ffffffff".
            hexTmp = Integer.toHexString(data[idx] & 0xFF);
            // 只有一位的前面加0
            if (hexTmp.length() == 1) {
                // Values below 16 give one digit, e.g. 0x0a gives "a", so padding keeps every byte
                // at two characters and the output at twice the input length.
                sb.append('0');
            }
            sb.append(hexTmp);
        }

        return sb.toString();
    }

    /**
     * 16进制字符串转为byte数组
     *
     * @param hexstr 需要转换的16进制字符串
     * @return byte 字节数组
     */
    public static byte[] fromHexString(String hexstr) {
        if (TextUtils.isEmpty(hexstr)) {
            return new byte[0];
        }

        String uphexstr;
        try {
            uphexstr = hexstr.toUpperCase(Locale.ENGLISH);
        } catch (Throwable e) {
            SafeLogger.INSTANCE.logError("HexUtil", "hex string toUpperCase exception : " + e.getMessage());
            return new byte[0];
        }
        // An odd-length string yields length/2 bytes, so its last character is ignored.
        byte[] bytes = new byte[uphexstr.length() / 2];
        try {
            byte[] hexBytes = uphexstr.getBytes("UTF-8");
            for (int idx = 0; idx < bytes.length; ++idx) {

                // For "a5" the uppercased "A" decodes to 10 and is shifted to 0xA0, "5" decodes to
                // 5, and because the nibbles do not overlap the XOR gives 0xA5, stored as -91.
                byte h = (byte) (Byte.decode("0x" + new String(new byte[]{hexBytes[2 * idx]}, "UTF-8"))
                        .byteValue() << 4);
                byte l = Byte
                        .decode("0x" + new String(new byte[]{hexBytes[2 * idx + 1]}, "UTF-8"))
                        .byteValue();
                bytes[idx] = (byte) (h ^ l);
            }
        } catch (UnsupportedEncodingException | NumberFormatException e) {
            SafeLogger.INSTANCE.logError("HexUtil", "hex string 2 byte array exception : " + e.getMessage());
            return new byte[0];
        }
        return bytes;
    }
}
