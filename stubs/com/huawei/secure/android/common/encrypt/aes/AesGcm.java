// Stand-in for the security SDK's AesGcm: AES-GCM with javax.crypto. The key is given in hex,
// the result is hex of a random 12-byte IV followed by the cipher text; failures answer "".
package com.huawei.secure.android.common.encrypt.aes;

import android.util.Log;

import com.huawei.secure.android.common.util.b;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AesGcm {
    private static final String TAG = "AesGcm";
    private static final int IV_LENGTH = 12;
    private static final int TAG_BITS = 128;

    private AesGcm() {
    }

    public static String encrypt(String plainText, String hexKey) {
        return encrypt(plainText, hexKey, null);
    }

    public static String encrypt(String plainText, String hexKey, String aad) {
        byte[] key = b.b(hexKey);
        if (plainText == null || !validKey(key)) {
            return "";
        }
        try {
            byte[] iv = new byte[IV_LENGTH];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(TAG_BITS, iv));
            if (aad != null) {
                cipher.updateAAD(aad.getBytes(StandardCharsets.UTF_8));
            }
            byte[] cipherText = cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));
            return b.a(iv) + b.a(cipherText);
        } catch (GeneralSecurityException e) {
            Log.e(TAG, "encrypt: " + e.getClass().getSimpleName());
            return "";
        }
    }

    public static String decrypt(String cipherHex, String hexKey) {
        return decrypt(cipherHex, hexKey, null);
    }

    public static String decrypt(String cipherHex, String hexKey, String aad) {
        byte[] key = b.b(hexKey);
        byte[] data = b.b(cipherHex);
        if (!validKey(key) || data.length <= IV_LENGTH) {
            return "";
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"),
                new GCMParameterSpec(TAG_BITS, Arrays.copyOfRange(data, 0, IV_LENGTH)));
            if (aad != null) {
                cipher.updateAAD(aad.getBytes(StandardCharsets.UTF_8));
            }
            return new String(cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException e) {
            Log.e(TAG, "decrypt: " + e.getClass().getSimpleName());
            return "";
        }
    }

    private static boolean validKey(byte[] key) {
        return key.length == 16 || key.length == 24 || key.length == 32;
    }
}
