package com.tortetia.litegames;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.text.TextUtils;
import android.util.Base64;

import com.huawei.appgallery.foundation.security.encrypt.EncryptUtil;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

/**
 * Protects small values kept in the settings: a one-way digest for keys, and AES-GCM under a key
 * of the Android key store for values that must be read back. The cipher text is the 12-byte IV
 * followed by the sealed bytes, in Base64.
 */
public final class SecureDataUtil {
    private static final String TAG = "SecureDataUtil";

    private static final String KEY_STORE = "AndroidKeyStore";

    private static final String KEY_ALIAS = "secure_data_key";

    private static final String TRANSFORMATION = "AES/GCM/NoPadding";

    private static final int IV_LENGTH = 12;

    private static final int TAG_BITS = 128;

    private SecureDataUtil() {
    }

    /**
     * The hex SHA-256 digest of the text; "" for null.
     */
    public static String digest(String text) {
        return EncryptUtil.sha256(text);
    }

    /**
     * The sealed form of the text, or "" when it is empty or can't be sealed.
     */
    public static String encrypt(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, getKey());
            byte[] iv = cipher.getIV();
            byte[] sealed = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
            byte[] out = new byte[iv.length + sealed.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(sealed, 0, out, iv.length, sealed.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (GeneralSecurityException | java.io.IOException e) {
            AppLogger2.logError(TAG, "encrypt failed: " + e.getClass().getSimpleName());
            return "";
        }
    }

    /**
     * The plain text of a value sealed by encrypt, or "" when it can't be opened.
     */
    public static String decrypt(String sealedText) {
        if (TextUtils.isEmpty(sealedText)) {
            return "";
        }
        try {
            byte[] in = Base64.decode(sealedText, Base64.NO_WRAP);
            if (in.length <= IV_LENGTH) {
                return "";
            }
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, getKey(), new GCMParameterSpec(TAG_BITS, in, 0, IV_LENGTH));
            byte[] plain = cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH);
            return new String(plain, StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | java.io.IOException | IllegalArgumentException e) {
            AppLogger2.logError(TAG, "decrypt failed: " + e.getClass().getSimpleName());
            return "";
        }
    }

    private static synchronized SecretKey getKey() throws GeneralSecurityException, java.io.IOException {
        KeyStore keyStore = KeyStore.getInstance(KEY_STORE);
        keyStore.load(null);
        if (keyStore.containsAlias(KEY_ALIAS)) {
            return (SecretKey) keyStore.getKey(KEY_ALIAS, null);
        }
        KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, KEY_STORE);
        generator.init(new KeyGenParameterSpec.Builder(KEY_ALIAS,
                KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                .setKeySize(256)
                .build());
        return generator.generateKey();
    }
}
