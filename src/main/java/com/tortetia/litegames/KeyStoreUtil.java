package com.tortetia.litegames;

import android.text.TextUtils;

import java.nio.charset.StandardCharsets;

/**
 * Text form of {@link KeyStoreCipher}: seals a string under a key of the Android key store and
 * gives the sealed bytes as hex. Failures give "".
 */
public final class KeyStoreUtil {
    private KeyStoreUtil() {
    }

    public static String encrypt(String alias, String plainText) {
        if (TextUtils.isEmpty(plainText)) {
            return "";
        }
        return HexConverter.toHexString(KeyStoreCipher.encrypt(alias, plainText.getBytes(StandardCharsets.UTF_8)));
    }

    public static String decrypt(String alias, String cipherHex) {
        if (TextUtils.isEmpty(cipherHex)) {
            return "";
        }
        byte[] plain = KeyStoreCipher.decrypt(alias, HexConverter.fromHexString(cipherHex));
        return new String(plain, StandardCharsets.UTF_8);
    }
}
