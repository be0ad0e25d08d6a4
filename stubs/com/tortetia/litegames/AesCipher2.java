// Stand-in for the AppGallery Connect config SDK's AES helper. Its own layout: the key is the
// SHA-256 of the config's key text, and a value is a 12-byte IV followed by AES/GCM cipher text
// with a 128-bit tag. Without key text (this app ships none) no key is made, so every encrypted
// value reads as its default.
package com.tortetia.litegames;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AesCipher2 {
    private static final int IV_LENGTH = 12;

    private static final int TAG_BITS = 128;

    private AesCipher2() {
    }

    public static SecretKey createSecretKey(ConfigSource source)
            throws NoSuchAlgorithmException, InvalidKeySpecException {
        String keyText = source == null ? null : source.getKeyText();
        if (keyText == null || keyText.isEmpty()) {
            throw new InvalidKeySpecException("no config key text");
        }
        byte[] key = MessageDigest.getInstance("SHA-256").digest(keyText.getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(key, "AES");
    }

    public static byte[] decrypt(SecretKey key, byte[] data) throws GeneralSecurityException {
        if (data == null || data.length <= IV_LENGTH) {
            throw new GeneralSecurityException("cipher text too short");
        }
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(TAG_BITS, Arrays.copyOf(data, IV_LENGTH)));
        return cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
    }
}
