package com.huawei.hbs2.framework.fastdownload;

/**
 * Hex text of bytes, such as of a digest that is compared with the hash a server sent.
 */
public class Hex {
    private static final char[] DIGITS_LOWER = "0123456789abcdef".toCharArray();

    private static final char[] DIGITS_UPPER = "0123456789ABCDEF".toCharArray();

    /**
     * Two hex digits per byte, high nibble first; "" for null.
     *
     * @param data bytes
     * @param toLowerCase lowercase digits when true, uppercase otherwise
     * @return the hex text
     */
    public static String encodeHexString(byte[] data, boolean toLowerCase) {
        if (data == null) {
            return "";
        }
        char[] digits = toLowerCase ? DIGITS_LOWER : DIGITS_UPPER;
        char[] out = new char[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            out[i * 2] = digits[(data[i] & 0xF0) >>> 4];
            out[i * 2 + 1] = digits[data[i] & 0x0F];
        }
        return new String(out);
    }
}
