package com.tortetia.litegames;

import android.text.TextUtils;

import com.huawei.secure.android.common.encrypt.hash.SHA;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * One-way digests for keys, names and ids, and the AES-CBC decryption of values that older
 * versions stored.
 */
public final class Encryptor {
    private static final String TAG = "Encryptor";

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    private Encryptor() {
    }

    /**
     * The lower-case hex SHA-256 digest of the text: the same text always gives the same result,
     * so it can serve as a key or a file name. "" for null.
     */
    public static String encrypt(String text) {
        return SHA.sha256Encrypt(text);
    }

    /**
     * The lower-case hex SHA-256 digest of the text; "" for null.
     */
    public static String digest(String text) {
        return SHA.sha256Encrypt(text);
    }

    /**
     * Opens hex cipher text that was sealed with AES-CBC under the key and the IV. Returns "" when
     * an argument is missing or the text can't be opened.
     */
    public static String decrypt(String cipherHex, byte[] key, byte[] iv) {
        if (TextUtils.isEmpty(cipherHex) || key == null || iv == null || iv.length != 16) {
            return "";
        }
        byte[] cipherBytes = HexConverter.fromHexString(cipherHex);
        if (cipherBytes.length == 0) {
            return "";
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            return new String(cipher.doFinal(cipherBytes), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            AppLogger2.logError(TAG, "decrypt failed: " + e.getClass().getSimpleName());
            return "";
        }
    }
}
