/*
 * Derives a PBKDF2-HMAC-SHA1 hash from a password and a hex-encoded salt, using 1000 iterations
 * and a 128-bit key. It returns the result as lowercase hex, which is always 32 characters.
 */
package com.tortetia.litegames;

import java.math.BigInteger;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public class Pbkdf2Hasher {
    private static String toHex(byte[] array) {
        BigInteger bi = new BigInteger(1, array);
        String hex = bi.toString(16);
        // BigInteger drops leading zero digits, so they are restored here: bytes {0x00, 0x0f} give
        // "f", a padding of 3 and the result "000f".
        int paddingLength = (array.length * 2) - hex.length();
        if (paddingLength > 0) {
            return String.format("%0" + paddingLength + "d", 0) + hex;
        } else {
            return hex;
        }
    }

    private static byte[] fromHex(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        // An odd trailing digit is ignored: "abc" yields the single byte 0xab.
        for (int i = 0; i < bytes.length && hex.length() >= 0 && hex.length() != 2 * i + 1; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    public String hash(String passwordToHash, String saltContent)
            throws NoSuchAlgorithmException, InvalidKeySpecException {
        PBEKeySpec spec = new PBEKeySpec(passwordToHash.toCharArray(),
                fromHex(saltContent),
                1000,
                128);
        SecretKeyFactory skf = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
        byte[] bytes = skf.generateSecret(spec).getEncoded();
        String generatedPassword = toHex(bytes);
        return generatedPassword;
    }
}
