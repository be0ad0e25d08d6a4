package com.huawei.appmarket.sdk.foundation.log.ecs.mtk.util;

/**
 * Miscellaneous utility methods.
 *
 */
public final class Util {

    private Util() {
    }

    /**
     * Same as boolString(boolean), but takes a long value. That is, if val is
     * non-zero, return "true" if not return "false".
     * 
     * @param val
     *            Any long/int value.
     * @return "true" if val is non-zero, "false" if else.
     */
    public static String boolString(long val) {
        return boolString(val != 0);
    }

    /**
     * Conversion of a byte integer value into a char array of hexadecimal
     * character representation. That is: 0x01 will be converted as new char[]
     * {'0','1'}
     * 
     * @param b
     *            Byte integer value.
     * @return Char array in hexadecimal char representation.
     */
    public static char[] byte2hexstr(byte b) {
        // The & 0xF is needed because a byte sign-extends when shifted. For (byte) 0xA5, >> 4
        // gives -6, which masks to 0xA, so the result is {'A','5'}.
        return new char[] { int2hexchar((b >> 4) & 0xF),
                int2hexchar((b >> 0) & 0xF), };
    }

    /**
     * Conversion of a byte array into its hexadecimal string representation.
     * Each byte will be converted into 2-char hex numeric format, and
     * concatenated with others. That means for a given byte array of N length,
     * the returning string length will be 2*N.
     * 
     * @param bytes
     *            Bytes to convert.
     * @return String HexString
     */
    public static String bytes2hexstr(byte[] bytes) {
        // The output is uppercase and always exactly 2 * bytes.length chars long. An empty array
        // gives an empty string.
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (int i = 0; i < bytes.length; ++i) {
            sb.append(int2hexchar((bytes[i] >> 4) & 0xF));
            sb.append(int2hexchar((bytes[i] >> 0) & 0xF));
        }
        return sb.toString();
    }

    /**
     * 字符串是否为空
     * 
     * @param s
     *            输入字符串
     * @return boolean
     */
    public static boolean empty(String s) {
        if (s == null || s.length() == 0) {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * 判断buf中从pos开始的长度为p的字节是否等于p
     * 
     * @param buf
     *            buf
     * @param pos
     *            pos
     * @param p
     *            pattern
     * @return boolean
     */
    public static boolean equalFromPos(byte[] buf, int pos, byte[] p) {
        // The caller must keep pos + p.length <= buf.length, or an ArrayIndexOutOfBoundsException
        // is thrown. An empty pattern always matches.
        for (int i = 0; i < p.length; i++) {
            if (buf[pos + i] != p[i]) {
                return false;
            }
        }
        return true;
    }

    /**
     * hexstr2byte.
     * 
     * @param c1
     *            c1
     * @param c0
     *            c0
     * @return byte
     */
    public static byte hexstr2byte(char c1, char c0) {
        // Both chars must be hex digits, in either case. For example, ('7', 'f') gives 0x7F, and
        // ('f', 'f') wraps to (byte) -1.
        return (byte) ((hexchar2int(c1) << 4) + (hexchar2int(c0)));
    }

    /**
     * hexstr2bytes.
     * 
     * @param bs
     *            bs
     * @return bytes
     */
    public static byte[] hexstr2bytes(String bs) {
        // bs must have even length. With an odd length, the last pass reads charAt(bs.length())
        // and throws. For example, "0aFF" gives {0x0A, (byte) 0xFF}.
        byte[] res = new byte[(bs.length() + 1) / 2];
        for (int i = 0; i < bs.length(); i += 2) {
            res[i >> 1] = hexstr2byte(bs.charAt(i), bs.charAt(i + 1));
        }
        return res;
    }

    /**
     * Convert a hexadecimal number in String representation into an int.
     * 
     * @param s
     *            numeric input in String format
     * @param offset
     *            the offset in the input String s to start (inclusive)
     * @param tail
     *            the end position (exclusive)
     * @return int
     */
    public static int hexstr2int(String s, int offset, int tail) {
        int r = 0;
        for (int i = offset; i < tail; ++i) {
            // Each digit shifts the result left 4 bits, so only the last 8 digits in the range
            // survive. For example, "1f" over [0, 2) gives 31.
            r = (r << 4) | hexchar2int(s.charAt(i));
        }
        return r;
    }

    /**
     * int2hexstr.
     * 
     * @param i
     *            i
     * @param size
     *            size
     * @return hex string of the lowest size bytes of i
     */
    public static String int2hexstr(int i, int size) {
        byte[] b = new byte[size];
        for (int j = 0; j < size; j++) {
            // Bytes are taken from the top down: i = 0x1234 gives "1234" with size 2 and "34" with
            // size 1. Java masks int shift counts to five bits, so only a size within 0..4 yields
            // the lowest bytes of i.
            b[j] = (byte) ((i >> ((size - j - 1) << 3)) & 0xFF);
        }
        return bytes2hexstr(b);
    }

    /**
     * Support wrapper to get relatively safe size of java (collection) objects.
     * 
     * @param s
     *            Some collection-alike object to size.
     * @return The length
     */
    public static int size(String s) {
        return (s == null) ? 0 : s.length();
    }

    /**
     * size.
     * 
     * @param b
     *            b
     * @return int
     */
    public static int size(byte[] b) {
        return (b == null) ? 0 : b.length;
    }

    public static String boolString(boolean b) {
        return b ? "true" : "false";
    }

    /**
     * Accepts both letter cases, and -1 marks any char that is not a hex digit.
     */
    public static int hexchar2int(char c) {
        if (c >= '0' && c <= '9') {
            return c - '0';
        }
        else if (c >= 'A' && c <= 'F') {
            return c - 'A' + 10;
        }
        else if (c >= 'a' && c <= 'f') {
            return c - 'a' + 10;
        }
        else {
            return -1;
        }
    }

    public static char int2hexchar(int i) {
        // Masking maps any int to 0..15, so only the low nibble counts. Letters come out
        // uppercase.
        i = i & 0x0F;
        if (i < 10) {
            return (char) (i + '0');
        }
        else {
            return (char) (i - 10 + 'A');
        }
    }

    public static byte max(byte a, byte b) {
        return (a > b) ? a : b;
    }

    public static int max(int a, int b) {
        return (a > b) ? a : b;
    }

    public static long max(long a, long b) {
        return (a > b) ? a : b;
    }

    public static short max(short a, short b) {
        return (a > b) ? a : b;
    }

    /**
     * Compute the maximum number of bits for a specific integer.<br>
     * For negative numbers, return the bits of an integer type.<br>
     * for non-negative number, return the Maximum bits it contains in binary.
     *
     * @param v
     *            the specific number to fetch the maximum bit number it
     *            contains.
     * @return the maximum bit number
     */
    public static int maxBits(int v) {
        // Negatives must return early, because >>= keeps the sign bit and v would never reach 0.
        // For example, 5 gives 3 and 0 gives 0.
        if (v < 0)
            return 32;
        int n = 0;
        while (v != 0) {
            v >>= 1;
            n++;
        }
        return n;
    }

    public static byte min(byte a, byte b) {
        return (a < b) ? a : b;
    }

    public static int min(int a, int b) {
        return (a < b) ? a : b;
    }

    public static long min(long a, long b) {
        return (a < b) ? a : b;
    }

    public static short min(short a, short b) {
        return (a < b) ? a : b;
    }

}
