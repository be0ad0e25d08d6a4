// Stand-in for the security SDK's AES-CBC helper (obfuscated name a_2): i encrypts, m decrypts,
// with a raw key; the text form is hex of a random 16-byte IV followed by the cipher text.
// Failures answer "".
package com.huawei.secure.android.common.encrypt.aes;

import android.util.Log;

import com.huawei.secure.android.common.util.b;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class a_2 {
    private static final String TAG = "AesCbc";
    private static final int IV_LENGTH = 16;

    private a_2() {
    }

    public static String i(String plainText, byte[] key) {
        if (plainText == null || key == null || key.length < 16) {
            return "";
        }
        try {
            byte[] iv = new byte[IV_LENGTH];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            return b.a(iv) + b.a(cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            Log.e(TAG, "encrypt: " + e.getClass().getSimpleName());
            return "";
        }
    }

    public static String m(String cipherHex, byte[] key) {
        byte[] data = b.b(cipherHex);
        if (key == null || key.length < 16 || data.length <= IV_LENGTH) {
            return "";
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(data, 0, IV_LENGTH));
            return new String(cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException e) {
            Log.e(TAG, "decrypt: " + e.getClass().getSimpleName());
            return "";
        }
    }
}
