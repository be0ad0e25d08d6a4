/*
 * Converts between byte arrays and hexadecimal text: toHex writes two uppercase digits per byte,
 * high nibble first, and fromHex parses pairs of digits back into bytes, accepting either letter
 * case and rejecting odd lengths or non-hex characters.
 */
package com.tortetia.litegames;

public class HexUtils {
    private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    private static byte[] decodeHex(final char[] data) {

        final int l = data.length;

        // Each byte needs exactly two digits, so an odd length cannot be decoded.
        if ((l & 0x01) != 0) {
            throw new IllegalArgumentException("Odd number of characters.");
        }

        final byte[] out = new byte[l >> 1];

        // two characters form the hex value.
        for (int i = 0, j = 0; j < l; i++) {
            int f = Character.digit(data[j], 16);
            if (f == -1) {
                throw new IllegalArgumentException("Illegal hexadecimal character at index " + j);
            }
            j++;
            // If the second digit is invalid, Character.digit returns -1, and OR-ing -1 gives -1,
            // so the check below still catches it.
            f = f << 4 | Character.digit(data[j], 16);
            if (f == -1) {
                throw new IllegalArgumentException("Illegal hexadecimal character at index " + j);
            }
            j++;
            // Example: "7F" gives 7 << 4 | 15 = 127; "FF" gives 255, which the cast stores as the
            // byte -1.
            out[i] = (byte) (f & 0xFF);
        }

        return out;

    }

    public static byte[] fromHex(String hexStr) {
        return decodeHex(hexStr.toCharArray());
    }

    public static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // The mask removes the sign bits that >> copies in, so the byte -1 yields "F" then
            // "F".
            sb.append(HEX_DIGITS[(b >> 4) & 0x0f]);
            sb.append(HEX_DIGITS[b & 0x0f]);
        }
        return sb.toString();
    }
}
