/*
 * Key derivation and random-value helpers; random bytes and strings come from NativeBridge, which
 * the static initializer enables when the class loads.
 */
package com.tortetia.litegames;

import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public class CryptoUtils {

    static {
        // Runs once at class load, before any static method below can reach NativeBridge.
        NativeBridge.setEnabled(true);
    }

    @Deprecated
    public static byte[] pbkdf2(char[] skey, byte[] salt) throws NoSuchAlgorithmException, InvalidKeySpecException {
        // 5000 iterations of HMAC-SHA1 with a 256-bit key length, so getEncoded returns 32 bytes.
        PBEKeySpec keySpec = new PBEKeySpec(skey, salt, 5000, 256);
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
        return keyFactory.generateSecret(keySpec).getEncoded();
    }

    public static byte[] randomBytes(int length) {
        return NativeBridge.randomBytes(length);
    }

    public static String randomString(int length) {
        return NativeBridge.randomString(length);
    }

    public static String generateToken() {
        // A token is a random string of length 16.
        return randomString(16);
    }
}
