/*
 * Computes SHA-256 digests and renders byte arrays as lowercase hexadecimal text. sha256Hex hashes
 * its input in a single update and passes the 32-byte digest to toHex, which turns it into a
 * 64-character string.
 */
package com.huawei.fastapp.api.module.messagechannel;

import com.huawei.fastapp.utils.FastLogUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

/**
 * SignatureUtils
 */
public class SignatureUtils {
    /**
     * Maps each 4-bit value from 0 to 15 to its lowercase hex character.
     */
    private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

    /**
     * sha256Hex
     *
     * @param data byte[]
     * @return string
     */
    public static String sha256Hex(byte[] data) {
        MessageDigest sha256 = null;
        try {
            sha256 = MessageDigest.getInstance("SHA-256");
            sha256.update(data);
            byte[] digest = sha256.digest();
            return toHex(digest);
        } catch (NoSuchAlgorithmException e) {
            FastLogUtils.e("no such algorithm");
        }
        // Reached only when SHA-256 is unavailable, so callers get an empty string instead of an
        // exception.
        return "".toLowerCase(Locale.US);
    }

    /**
     * toHex
     *
     * @param data byte[]
     * @return string
     */
    public static String toHex(byte[] data) {
        // Each byte becomes exactly two characters, so an empty array gives an empty string.
        char[] hexArray = new char[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            // Masking turns a signed byte such as -1 into 255, which becomes "ff", instead of a
            // negative array index.
            int unsignedByte = data[i] & 0xff;
            hexArray[i * 2] = HEX_DIGITS[unsignedByte >>> 4];
            hexArray[i * 2 + 1] = HEX_DIGITS[unsignedByte & 0xf];
        }
        return new String(hexArray);
    }
}
