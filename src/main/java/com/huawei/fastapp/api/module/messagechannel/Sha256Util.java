/*
 * Hashes a byte array with SHA-256 and returns the digest as lowercase hex, or an empty string if
 * the platform lacks the algorithm.
 */
package com.huawei.fastapp.api.module.messagechannel;

import com.huawei.fastapp.utils.FastLogUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

/**
 * Sha256 hash functions
 *
 */
public class Sha256Util {
    private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

    public static String toHex(byte[] binary) {
        char[] result = new char[binary.length * 2];
        for (int i = 0; i < binary.length; i++) {
            // Masking with 0xFF stops sign extension, e.g. byte -1 becomes 255 and is written as
            // "ff", high nibble first.
            int value = binary[i] & 0xFF;
            result[2 * i] = HEX_DIGITS[value >>> 4];
            result[2 * i + 1] = HEX_DIGITS[value & 0xF];
        }
        return new String(result);
    }

    /**
     * Calculate hex sha256 hash string of byte data
     *
     * @param data sha256 source data
     * @return result string
     */
    public static String sha256Hex(byte[] data) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            messageDigest.update(data);
            return toHex(messageDigest.digest());
        } catch (NoSuchAlgorithmException e) {
            FastLogUtils.e("no such algorithm");
        }
        return "".toLowerCase(Locale.US);
    }
}
